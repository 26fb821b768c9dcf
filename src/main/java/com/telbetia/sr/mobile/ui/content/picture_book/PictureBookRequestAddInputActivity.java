/*
 * Collects a picture-book name and an ISBN, the ISBN prefilled from the INTENT_KEY_STRING extra,
 * and sends both as an add request through the content controller. Both text watchers call
 * updateConfirmState, which enables confirm only for a non-blank name and an ISBN of exactly
 * thirteen digits. On success, and on back, the screen starts the activity class passed in the
 * start_activity extra with CLEAR_TOP and SINGLE_TOP; success also carries a message extra.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.RegexStripInputFilter;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class PictureBookRequestAddInputActivity extends BaseActivity
{
	private TextView hintText;
	private EditText nameInput;
	private EditText isbnInput;
	private TextView confirmButton;

	/**
	 * Matches only whole strings of exactly thirteen digits: thirteen digits pass, while ten
	 * digits or digits separated by hyphens fail.
	 */
	private Pattern isbnPattern = Pattern.compile("^[\\d]{13}$");

	private void initViews()
	{
		setToolbarTitleRes(R.string.request_add_picture_book);

		hintText = (TextView) findViewById(R.id.tv_hint);
		nameInput = (EditText) findViewById(R.id.et_name);
		isbnInput = (EditText) findViewById(R.id.et_isbn);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);

		// A missing extra leaves the field empty, since setText(null) shows no text.
		String isbn = getIntent().getStringExtra("INTENT_KEY_STRING");
		isbnInput.setText(isbn);

		// Appends the strip filter to the name field's existing filters rather than replacing
		// them, so filters already on the field still apply.
		RegexStripInputFilter regexStripInputFilter = new RegexStripInputFilter();
		List<InputFilter> inputFilters = new ArrayList<>();
		Collections.addAll(inputFilters, nameInput.getFilters());
		inputFilters.add(regexStripInputFilter);
		nameInput.setFilters(inputFilters.toArray(new InputFilter[0]));
		nameInput.setSelection(0);

		nameInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateConfirmState();
			}
		});

		isbnInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateConfirmState();
			}
		});

		// Initial call, so the button already reflects a prefilled ISBN before any edit.
		updateConfirmState();

		confirmButton.setOnClickListener(this::onConfirmClick);
	}

	private void onConfirmClick(View v)
	{
		submitAddRequest();
	}

	/**
	 * setSelected and setEnabled follow the same value, so a disabled button cannot reach
	 * submitAddRequest. The name is trimmed but the ISBN is not, so thirteen digits plus a
	 * trailing space fail the pattern.
	 */
	private void updateConfirmState()
	{
		boolean confirmable = (nameInput.getText() != null) &&
                isbnInput.getText() != null &&
                !TextUtils.isEmpty(nameInput.getText().toString().trim()) &&
                isbnPattern.matcher(isbnInput.getText().toString()).matches();
		confirmButton.setSelected(confirmable);
		confirmButton.setEnabled(confirmable);
	}

	/**
	 * Rechecks only that the trimmed name and ISBN are non-empty; the thirteen-digit rule is
	 * enforced by the disabled button.
	 */
	private void submitAddRequest()
	{
		String name = nameInput.getText().toString().trim();
		String isbn = isbnInput.getText().toString().trim();

		if (TextUtils.isEmpty(name))
		{
			return;
		}
		if(isbn.isEmpty())
			return;

		BaseApiRequest apiRequest = new BaseApiRequest();
		apiRequest.bindToActivity(this, new PendingTask()
		{
			@Override
			public void doWork()
			{
				if (apiRequest.state == OurRequest.ResRequestState.Getting)
				{
					showLoading();
				}
				else if (apiRequest.isFinished())
				{
					hideLoading();

					// retryCount is read as the result code: zero means success, and any other
					// value is shown as a hint.
					int errCode = apiRequest.retryCount;

					if (errCode == 0)
					{
						// 发送消息
						Class messageClt = (Class) getIntent().getSerializableExtra("start_activity");
						try
						{
							Intent intent = new Intent(PictureBookRequestAddInputActivity.this, messageClt);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("INTENT_KEY_MESSAGE", getString(R.string.request_add_success));
							startActivity(intent);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						DialogUtil.showHintDialog(PictureBookRequestAddInputActivity.this, errCode);
					}
				}
			}
		});

		AppManager.getInstance().getContentController().applyForPictureBook(apiRequest, name, isbn);
	}

	/**
	 * Instead of simply finishing, returns to the start_activity screen with CLEAR_TOP and
	 * SINGLE_TOP, which clears this activity when that screen is below it in the task. Default
	 * back handling runs only if building or starting that Intent throws.
	 */
	@Override
	public void onBackPressed()
	{
		Class messageClt = (Class) getIntent().getSerializableExtra("start_activity");
		try
		{
			Intent intent = new Intent(PictureBookRequestAddInputActivity.this, messageClt);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		catch (Exception e)
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_book_request_add_input);

		// initViews must run first, because onSkinChanged styles the fields it assigns.
		initViews();
		onSkinChanged();
	}

	@Override
	protected void onSkinChanged()
	{
		super.onSkinChanged();

		ViewStyles.textBuilder(hintText).setTextColorByName("text_color_3");

		ViewStyles.textBuilder(nameInput).setTextColorByName("text_color_3").setHintColor("text_color_5")
				.setRoundedFillColor("color_8", R.dimen.size_23);

		ViewStyles.textBuilder(isbnInput).setTextColorByName("text_color_3").setHintColor("text_color_5")
				.setRoundedFillColor("color_8", R.dimen.size_23);

		// The normal color and selected gradient make updateConfirmState's setSelected visible on
		// the button.
		ViewStyles.TextViewBuilder confirmBuilder = ViewStyles.textBuilder(confirmButton)
				.setTextColorByName("text_color_7")
				.setSelectedGradientByName("color_6", "color_7", R.dimen.size_23);
				confirmBuilder.setNormalColorByName("color_20", R.dimen.size_23);
	}
}
