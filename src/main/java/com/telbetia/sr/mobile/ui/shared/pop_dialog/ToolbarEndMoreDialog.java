/*
 * Shows a full-screen popup whose content is a RecyclerView list filled by one of several
 * adapters. Builder gathers the layout manager, item decoration, adapter and cancel flag into
 * Params; create sets a default height cap of 6.5 row heights. onCreate binds the list, hands the
 * dialog to the adapter and applies the cap. Each adapter reaches the dialog through the shared
 * Adapter base, which is how a row tap can dismiss it or pass it to a callback. Tapping the
 * backdrop closes the popup only when cancelable is set.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class ToolbarEndMoreDialog extends Dialog {

	/**
	 * Shared with the builder; create fills in maxHeight before the constructor receives it.
	 */
	private Params params;

	private RecyclerView recyclerView;

	protected ToolbarEndMoreDialog(Params params) {
		super(params.context, R.style.fullscreen_dialog);
		this.params = params;
	}

	/**
	 * Measures the list's content and caps its height; a maxHeight of 0 or less leaves the layout
	 * height alone. Example: with 48 px rows the cap is 312 px, so a three-row list measuring 144
	 * gets 144 and a ten-row list measuring 480 gets 312.
	 */
	private void limitHeight() {
		if (params.maxHeight > 0) {
			recyclerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final int recyclerViewHeight = recyclerView.getMeasuredHeight();
			final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
			if (recyclerViewHeight <= params.maxHeight) {
				layoutParams.height = recyclerViewHeight;
			} else {
				layoutParams.height = params.maxHeight;
			}
			recyclerView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The adapter receives the dialog before it is attached, so its click handlers can call
	 * getDialog. Without an adapter the list is hidden. A null layout manager or decoration leaves
	 * the list's current setting unchanged.
	 */
	private void configureList(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, Adapter adapter) {
		if (recyclerView != null) {
			if (layoutManager != null) {
				recyclerView.setLayoutManager(layoutManager);
			}
			if (itemDecoration != null) {
				recyclerView.addItemDecoration(itemDecoration);
			}
			if (adapter != null) {
				adapter.setDialog(this);
				recyclerView.setAdapter(adapter);
				recyclerView.setVisibility(View.VISIBLE);
			} else {
				recyclerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_toolbar_end_more);

		Window window = getWindow();
		if (window != null) {
			// The window fills the screen so the backdrop can take outside taps; window animations
			// are turned off.
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
			window.setWindowAnimations(0);// 无动画
		}

		ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

		ViewGroup windowBgLayout = findViewById(R.id.window_bg);
		recyclerView = findViewById(R.id.rv_dialog);

		// Backdrop taps close the popup only when cancelable is set, which is the default here.
		windowBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (params.cancelable) {
					dismiss();
				}
			}
		});

		ViewGroup contentLayout = findViewById(R.id.fl_content);
		// The background drawable is looked up by name through the app's data manager.
		contentLayout.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_bg_wifi_help"));

		// limitHeight runs after configureList so that its measurement includes the bound adapter
		// and layout manager.
		configureList(params.layoutManager, params.itemDecoration, params.adapter);
		limitHeight();
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////// 以下为Builder类模式接口 //////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


	private static class Params {
		private boolean cancelable = true;
		private Context context = null;
		private RecyclerView.LayoutManager layoutManager = null;
		private RecyclerView.ItemDecoration itemDecoration = null;
		private Adapter adapter = null;
		/**
		 * No builder setter writes this field, so create always replaces the 0 with 6.5 row
		 * heights.
		 */
		private int maxHeight = 0;
	}

	public static class Builder {

		private Params params;

		public Builder(Context context) {
			this.params = new Params();
			this.params.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		public Builder setAdapter(Adapter adapter) {
			params.adapter = adapter;
			return this;
		}

		public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
			params.itemDecoration = itemDecoration;
			return this;
		}

		public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
			params.layoutManager = layoutManager;
			return this;
		}

		/**
		 * Example: a cell_height_single_line of 45 px gives 45 × 6.5 = 292.5, which the int cast
		 * truncates to 292 px.
		 */
		public ToolbarEndMoreDialog create() {
			if (params.maxHeight == 0) {
				params.maxHeight = (int) (params.context.getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 6.5);
			}

			ToolbarEndMoreDialog dialog = new ToolbarEndMoreDialog(params);

			dialog.setCancelable(params.cancelable);
			if (params.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}

			return dialog;
		}

		public ToolbarEndMoreDialog show() {
			ToolbarEndMoreDialog dialog = create();
			dialog.show();
			return dialog;
		}

	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////// 以下为RecyclerView相关类 ///////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

		/**
		 * configureList sets this during onCreate and it is null before then; click handlers rely
		 * on rows being bound only after that point.
		 */
		private ToolbarEndMoreDialog dialog;

		public ToolbarEndMoreDialog getDialog() {
			return dialog;
		}

		public void setDialog(ToolbarEndMoreDialog dialog) {
			this.dialog = dialog;
		}

	}

	/**
	 * Shows one title per row; a tap closes the popup first, then runs the item's listener.
	 */
	public static class SimpleAdapter extends Adapter<SimpleAdapter.ViewHolder> {

		public static class TextItem {
			String title;
			View.OnClickListener listener;

			public TextItem(String title, View.OnClickListener listener) {
				this.title = title;
				this.listener = listener;
			}
		}

		private ArrayList<TextItem> items;

		/**
		 * The list is kept by reference; null is allowed and gives zero rows.
		 */
		public SimpleAdapter(ArrayList<TextItem> items) {
			this.items = items;
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// The row style is reapplied on every bind because rows are recycled.
			holder.updateSkin();
			final SimpleAdapter.TextItem item = items.get(position);
			holder.titleView.setText(item.title);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss is requested before the item's listener runs, and a null listener
					// just closes the popup.
					getDialog().dismiss();
					if (item.listener != null) {
						item.listener.onClick(v);
					}
				}
			});
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toolbar_end_text, parent, false));
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		protected class ViewHolder extends RecyclerViewSkinViewHolder {

			private final TextView titleView;

			public ViewHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_item_title);
			}

			@Override
			protected void onSkinChanged(Context context) {
				ViewStyles.setTextColorAndSize(titleView, "text_size_button_6", "text_color_button_8");
			}

		}

	}

	/**
	 * Unlike SimpleAdapter, taps don't close the popup; the listener receives the dialog, the
	 * tapped view and its item and decides what happens. Rows use the shut-down timer item layout.
	 */
	public static class NewSimpleAdapter extends Adapter<NewSimpleAdapter.ViewHolder> {

		public interface ItemClickListener {
			void onItemClick(Dialog dialog, View view, ActionItem actionItem);
		}

		public static class ActionItem {
			String title;
			NewSimpleAdapter.ItemClickListener listener;

			public ActionItem(String title, NewSimpleAdapter.ItemClickListener listener) {
				this.title = title;
				this.listener = listener;
			}
		}

		private ArrayList<NewSimpleAdapter.ActionItem> items;

		public NewSimpleAdapter(ArrayList<NewSimpleAdapter.ActionItem> items) {
			this.items = items;
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.updateSkin();
			final NewSimpleAdapter.ActionItem item = items.get(position);
			holder.titleView.setText(item.title);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.listener != null) {
						item.listener.onItemClick(getDialog(), v, item);
					}
				}
			});
		}

		@NonNull
		@Override
		public NewSimpleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new NewSimpleAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_shut_down_timer, parent, false));
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		protected class ViewHolder extends RecyclerViewSkinViewHolder {

			private final TextView titleView;

			public ViewHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_item_title);
			}

			@Override
			protected void onSkinChanged(Context context) {
				ViewStyles.setTextColorAndSize(titleView, "text_size_button_6", "text_color_button_8");
			}

		}

	}

	/**
	 * Always shows exactly one row, and bind sets no text, so its text comes from the item layout.
	 * A tap hands the dialog to the DialogCallback; the adapter itself never dismisses.
	 */
	public static class DeleteAdapter extends Adapter<DeleteAdapter.ViewHolder> {

		private DialogUtil.DialogCallback listener;

		public DeleteAdapter(DialogUtil.DialogCallback listener) {
			this.listener = listener;

		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.updateSkin();

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDialogReady(getDialog());
					}
				}
			});
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_delete, parent, false));
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		protected class ViewHolder extends RecyclerViewSkinViewHolder {

			private final TextView titleView;

			public ViewHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_item_title);
			}

			@Override
			protected void onSkinChanged(Context context) {
				ViewStyles.setTextColorAndSize(titleView, "text_size_button_6", "text_color_button_8");
			}

		}

	}

	public static class IconAdapter extends Adapter<RecyclerViewSkinViewHolder> {

		public static class IconItem {
			String icon;
			String title;
			View.OnClickListener listener;

			public IconItem(String icon, String title, View.OnClickListener listener) {
				this.icon = icon;
				this.title = title;
				this.listener = listener;
			}
		}

		private ArrayList<IconItem> items;

		public IconAdapter(ArrayList<IconItem> items) {
			this.items = items;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
			holder.updateSkin();

			// The cast holds because onCreateViewHolder only ever creates IconViewHolder2.
			final ToolbarEndMoreDialog.IconAdapter.IconViewHolder2 holder2 = (ToolbarEndMoreDialog.IconAdapter.IconViewHolder2) holder;
			final IconItem item = items.get(position);
			// The icon is a resource name that ViewStyles resolves against the row's context.
			ViewStyles.setImageFromResource(holder2.itemView.getContext(), holder2.icon, item.icon);
			holder2.title.setText(item.title);
			holder2.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap doesn't dismiss the popup; it only runs the item's listener, if there
					// is one.
					if (item.listener != null) {
						item.listener.onClick(v);
					}
				}
			});
		}

		@NonNull
		@Override
		public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ToolbarEndMoreDialog.IconAdapter.IconViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toolbar_end_icon, parent, false));
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		class IconViewHolder2 extends RecyclerViewSkinViewHolder {

			private final ImageView icon;
			private final TextView title;

			IconViewHolder2(View itemView) {
				super(itemView);
				this.icon = itemView.findViewById(R.id.iv_item_icon);
				this.title = itemView.findViewById(R.id.tv_item_title);
			}

			/**
			 * Only the title is restyled on a skin change; the icon is set at bind time.
			 */
			@Override
			protected void onSkinChanged(Context context) {
				ViewStyles.setTextColorAndSize(title, "text_size_button_6", "text_color_button_8");
			}

		}

	}


}
