/*
 * Shows a full-screen dialog for choosing the device's text-to-speech speed. Voice profiles from
 * the device controller appear as names in a horizontally swiped ViewPager, and the speeds of the
 * centred profile fill a RecyclerView below it. Tapping a speed's listen area previews it with an
 * iFlytek cloud SpeechSynthesizer created in onAttach. Tapping the row instead hides the dialog
 * and sends the speed through a BaseApiRequest, whose bound task shows loading and then a result
 * dialog. The field selectedOption marks the speed being previewed; the synthesizer callbacks and
 * the list binding both use it, and page changes, pauses and repeated taps stop playback first.
 */
package com.telbetia.sr.mobile.ui.home;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SpeechSettings;
import com.telbetia.sr.mobile.controller.device.TtsProfile;
import com.telbetia.sr.mobile.controller.device.VoiceProfile;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceSpeedDialog extends DialogFragment {
    private FrameLayout contentLayout;
    private CornerLinearLayout dialogLayout;
    private ViewPager viewPager;
    private RecyclerView voiceList;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView messageView;

    public static DeviceSpeedDialog newInstance(){
        return new DeviceSpeedDialog();
    }
    /**
     * Created in onAttach, so speakSample and stopSpeaking depend on the fragment having been
     * attached.
     */
    private SpeechSynthesizer synthesizer;
    /**
     * Loaded in bindViews; the pager pages and the arrow logic index into this list by position.
     */
    private ArrayList<TtsProfile> voices;
    /**
     * The speed entry whose sample is playing now, or null when nothing plays. It is separate from
     * the adapter's selectedIndex, which marks the device's current speed.
     */
    private VoiceProfile selectedOption;

    private void setSelectedSpeaker(VoiceProfile voice) {
        selectedOption = voice;
        // The rebind lets the playing row start its animation and the other rows reset. The null
        // checks cover synthesizer callbacks that arrive after releaseViews has cleared voiceList.
        if (voiceList != null && voiceList.getAdapter() != null) {
            voiceList.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindViews(@NonNull View view) {
        contentLayout = view.findViewById(R.id.fl_content);
        dialogLayout = view.findViewById(R.id.ll_dialog);
        messageView = view.findViewById(R.id.tv_message);
        viewPager = view.findViewById(R.id.view_pager);
        voiceList = view.findViewById(R.id.recycler_view);
        leftArrow = view.findViewById(R.id.iv_left_arrow);
        rightArrow = view.findViewById(R.id.iv_right_arrow);
        // The listener is set before the empty check, so a tap on the outer layout still closes
        // the dialog when there are no profiles.
        contentLayout.setOnClickListener(this::onCloseClick);
        voices = AppManager.getInstance().getDeviceController().getTtsProfiles();
        // With no profiles, the method stops here: no speed adapter, no description and no status
        // bar tint.
        if (voices.isEmpty()) {
            return;
        }
        if (voices.size() == 1) {
            // A single profile needs no swiping, so the selector row is hidden and the pager is
            // never given an adapter or listeners.
            view.findViewById(R.id.ll_selector).setVisibility(View.GONE);
        } else {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the description and the speed list in step with the centred profile.
                    // Playback stops because the list no longer shows the speed being previewed.
                    messageView.setText(voices.get(position).getDescription());
                    if (voiceList.getAdapter() == null) {
                        return;
                    }
                    SpeedOptionAdapter adapter = (SpeedOptionAdapter) voiceList.getAdapter();
                    adapter.setVoice(voices.get(position));
                    adapter.notifyDataSetChanged();
                    stopSpeaking();
                    // With three profiles, page 0 hides the left arrow, page 2 hides the right
                    // one, and page 1 shows both. With two profiles, page 1 takes the second
                    // branch.
                    if (position == 0) {
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else if (position == voices.size() - 1) {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the setup below runs once, on the first
                    // layout, when the pager's width is known.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Padding a third of the width on each side leaves the middle third for the
                    // current page, so the neighbouring names show on both sides. For example, a
                    // 900 px wide pager gets 300 px on each side.
                    int padding = viewPager.getWidth() / 3;
                    viewPager.setPadding(padding, 0, padding, 0);
                    viewPager.setPageTransformer(false, new ScalePageTransformer());
                    viewPager.setAdapter(new VoicePagerAdapter());
                    if (viewPager.getAdapter() == null) {
                        return;
                    }
                    // A limit of count minus one keeps every page instantiated. For example, four
                    // profiles give a limit of 3, so the transformer can restyle all names while
                    // swiping.
                    viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1);
                }
            });
        }
        // The first profile is shown at start, which matches page 0 of the pager.
        messageView.setText(voices.get(0).getDescription());
        voiceList.setHasFixedSize(true);
        voiceList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        SpeedOptionAdapter adapter = new SpeedOptionAdapter();
        if (voices != null && !voices.isEmpty()) {
            adapter.setVoice(voices.get(0));
            adapter.notifyDataSetChanged();
        }
        voiceList.setAdapter(adapter);

        Dialog dialog = getDialog();
        // Tints the status bar with the same theme colour that applyStyles gives the outer content
        // layout.
        ThemeUtils.tintStatusBarFromTheme(dialog, "color_pop_view_2");
    }

    private void onCloseClick(View view){
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cloud is set here as the default engine; speakSample sets all its parameters again
        // before each preview.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        synthesizer.setParameter("engine_type", "cloud");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and the fullscreen dialog style, so the layout's outer frame covers the screen
        // and acts as the close area.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device_speed, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references before the view hierarchy is destroyed.
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops any preview when the dialog is paused, which also clears the playing highlight.
        stopSpeaking();
        super.onPause();
    }

    private void applyStyles() {
        final View view = this.getView();
        // Styling needs the inflated view; the method runs from onViewCreated, after bindViews has
        // filled the fields.
        if (view == null) {
            return;
        }
        ViewStyles.setSolidBackground(dialogLayout, "color_pop_view_1");
        dialogLayout.setRadius(getResources().getDimensionPixelOffset(R.dimen.size_15));
        ViewStyles.setSolidBackground(contentLayout, "color_pop_view_2");
        ViewStyles.setTextColorStyle(view.findViewById(R.id.tv_title), "text_color_3");
        ViewStyles.setTextColorStyle(messageView, "text_color_3");
        ViewStyles.setImageFromResource(view.getContext(), leftArrow, "ic_previous");
        ViewStyles.setImageFromResource(view.getContext(), rightArrow, "ic_next");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        applyStyles();
        super.onViewCreated(view, savedInstanceState);
    }

    private void speakSample(VoiceProfile voice, TtsProfile ttsProfile) {
        // The check is taken before anything is cleared, so a second tap on the speed that is
        // playing only stops it. A tap on another speed stops the current sample and starts the
        // new one.
        boolean selected = selectedOption == voice;
        synthesizer.stopSpeaking();
        // Clears the highlight at once; onSpeakBegin sets it again only when the new audio
        // actually starts.
        setSelectedSpeaker(null);
        if (selected) {
            //取消选定
            return;
        }
        synthesizer.setParameter("params", ttsProfile.getParams());
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("aue", "ico");
        synthesizer.setParameter("voice_name", ttsProfile.getVoice());
        //与接口标准值相比扩大十倍
        synthesizer.setParameter("speed", String.valueOf(voice.getSpeed() * 10));
        synthesizer.startSpeaking(ttsProfile.getText(), new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                setSelectedSpeaker(voice);
            }

            @Override
            public void onSpeakPaused() {
                setSelectedSpeaker(null);
            }

            @Override
            public void onSpeakResumed() {
                setSelectedSpeaker(voice);
            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError error) {
                setSelectedSpeaker(null);
                // Only error code 20001 gets a message, the network error, and only when the host
                // is a BaseActivity. Any other result only clears the highlight.
                if (error != null && error.getErrorCode() == 20001) {
                    FragmentActivity activity = getActivity();
                    if (!(activity instanceof BaseActivity)) {
                        return;
                    }
                    DialogUtil.showMessage((BaseActivity) activity, getString(R.string.error_network));
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
    }

    private void applySpeedOption(TtsProfile ttsProfile, VoiceProfile voice) {
        BaseApiRequest appinfoObjectRequest = new BaseApiRequest();
        // The task is bound before setTtsSpeed sends the request. Each time the task runs, it
        // shows loading while the request is Getting, does nothing until the request finishes, and
        // then hides loading and dismisses the dialog that onItemClick had hidden.
        appinfoObjectRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                Activity activity = getActivity();
                if (!(activity instanceof BaseActivity)) {
                    return;
                }
                OurRequest objectRequest = appinfoObjectRequest;
                if (objectRequest.state == OurRequest.ResRequestState.Getting) {
                    ((BaseActivity) activity).showLoading();
                    return;
                }
                if (!objectRequest.isFinished()) {
                    return;
                }
                BaseActivity activity1 = (BaseActivity) activity;
                activity1.hideLoading();
                getDialog().dismiss();
                // Even in this branch, the device's Wi-Fi state is checked, and Wi-Fi being off
                // shows the unconnected hint in place of the text naming the profile and speed.
                // Any nonzero retryCount shows the hint dialog instead.
                if (objectRequest.retryCount == 0) {
                    //切换成功，展示文案
                    //设备异常
                    if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog(activity1, objectRequest.retryCount, activity.getString(R.string.device_wifi_unconnected_hint));
                        return;
                    }
                    DialogUtil.showTextDialog(activity1, objectRequest.retryCount, activity.getString(R.string.set_to, ttsProfile.getName(), voice.getName()));
                } else {
                    DialogUtil.showHintDialog(activity1, objectRequest.retryCount);
                }
            }
        });
        // Sends the profile's language together with the chosen entry's speed value.
        AppManager.getInstance().getDeviceController().setTtsSpeed(appinfoObjectRequest, ttsProfile.getLanguage(), voice.getSpeed());
    }

    private void stopSpeaking() {
        synthesizer.stopSpeaking();
        setSelectedSpeaker(null);
    }

    /**
     * Nulls every view reference so the fragment does not keep the destroyed views.
     * setSelectedSpeaker checks voiceList for null for this reason.
     */
    private void releaseViews() {
        contentLayout = null;
        dialogLayout = null;
        viewPager = null;
        voiceList = null;
        leftArrow = null;
        rightArrow = null;
        messageView = null;
    }

    /**
     * Lists the speed entries of one TtsProfile, held in voice. selectedIndex marks the row
     * matching the device's saved speed, while the outer selectedOption marks the row being
     * previewed.
     */
    private class SpeedOptionAdapter extends RecyclerView.Adapter<SpeedOptionAdapter.SpeedViewHolder> {
        private TtsProfile voice;
        private int selectedIndex;
        /**
         * These are the three frames of the playing animation. ic_voice_left_03 comes first and is
         * also the still icon set when a row is not playing.
         */
        private final ArrayList<Integer> iconIds = new ArrayList<>();

        private SpeedOptionAdapter() {
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
        }

        private void onItemClick(VoiceProfile voice, View view) {
            // hide keeps the dialog and its fragment in place while the request runs; the task in
            // applySpeedOption dismisses it once the request finishes.
            getDialog().hide();
            applySpeedOption(this.voice, voice);
        }

        private void onListenClick(VoiceProfile voice, View view) {
            // Passes the row's speed entry and the adapter's current profile, whose parameters,
            // voice name and text drive the sample.
            speakSample(voice, this.voice);
        }

        private void setVoice(TtsProfile voice) {
            this.voice = voice;
            // selectedIndex stays 0 when there are no settings, no setting for this language, or
            // no speed that matches.
            selectedIndex = 0;
            ArrayList<SpeechSettings> settings = AppManager.getInstance().getDeviceController().getDeviceState().getSpeechSettings();
            if (settings == null || voice == null || voice.getSpeeds() == null) {
                return;
            }
            for (SpeechSettings setting : settings) {
                // Only the first setting with the profile's language is used; the outer break ends
                // the loop even if its speed matched nothing. For example, with speeds 3, 5 and 7
                // and a saved speed of 7, selectedIndex becomes 2.
                if (setting.getLanguage() != voice.getLanguage()) {
                    continue;
                }
                for (int i = 0; i < voice.getSpeeds().size(); ++i) {
                    if (setting.getSpeed() == voice.getSpeeds().get(i).getSpeed()) {
                        selectedIndex = i;
                        break;
                    }
                }
                break;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SpeedViewHolder holder, int position) {
            holder.updateSkin();
            // this.voice is the profile; the local voice is the speed entry for this row.
            VoiceProfile voice = this.voice.getSpeeds().get(position);
            holder.titleView.setText(voice.getName());
            // The check mark shows the device's saved speed, and the animation shows the speed
            // being previewed, so one row can show both or either.
            if (position == selectedIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            if (selectedOption == voice) {
                holder.playAnimator.start();
            } else {
                holder.playAnimator.stop();
                // After stopping, the icon is set back to the still frame so a recycled row does
                // not keep the last animation frame.
                ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.voiceIcon, "ic_voice_left_03");
            }

            // Listeners are set again on every bind because rows are recycled for other speed
            // entries.
            holder.itemView.setOnClickListener(view -> onItemClick(voice, view));
            holder.listenLayout.setOnClickListener(view -> onListenClick(voice, view));
        }

        @Override
        public int getItemCount() {
            // Shows no rows until setVoice has given a profile with a speed list.
            if (voice == null || voice.getSpeeds() == null) {
                return 0;
            }
            return voice.getSpeeds().size();
        }

        @NonNull
        @Override
        public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpeedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_tts_speed, parent, false));
        }

        class SpeedViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView selectedIcon;
            private final ImageView voiceIcon;
            private final TextView titleView;
            private final ConstraintLayout listenLayout;
            private FrameAnimator playAnimator;

            SpeedViewHolder(@NonNull View itemView) {
                super(itemView);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
                voiceIcon = itemView.findViewById(R.id.iv_item_voice);
                titleView = itemView.findViewById(R.id.tv_item_title);
                listenLayout = itemView.findViewById(R.id.cl_item_listen);
                // FrameAnimator cycles voiceIcon through the three frames in iconIds.
                playAnimator = new FrameAnimator(voiceIcon, iconIds, 400, null, playAnimator);
            }

            @Override
            protected void onSkinChanged(Context themedContext) {
                ViewStyles.setImageFromResource(themedContext, selectedIcon, "ic_select");
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(itemView.findViewById(R.id.tv_item_listen), "text_color_5");
                ViewStyles.viewGroupBuilder(listenLayout).setBorderedFill(null, R.dimen.size_12, true, true,
                        true, true, R.dimen.size_1, "color_10").apply();
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            }
        }
    }

    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        /**
         * A side page shrinks to 0.67 of its size.
         */
        private final static float DEFAULT_SCALE = 0.67f;
        private final float scale;
        private final int normalColor;
        private final int focusColor;

        ScalePageTransformer() {
            this.scale = DEFAULT_SCALE;
            normalColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
            focusColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        }

        /**
         * The code treats position 1 as the centred page, which fits the one-third padding that
         * bindViews sets on each side.
         */
        @Override
        public void transformPage(@NonNull View page, float position) {
            int width = page.getWidth();
            int height = page.getHeight();
            page.setPivotX((float) width / 2);
            page.setPivotY((float) height / 2);
            // Outside 0 to 2, a page keeps the minimum scale. From 0 to 1 it grows to full size,
            // and from 1 to 2 it shrinks back. For example, position 0.5 gives 0.67 + 0.33 × 0.5 =
            // 0.835, and position 1.5 gives the same.
            if (position < 0) {
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else if (position > 2) {
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else if (position < 1) {
                page.setScaleX(scale + (1 - scale) * (position));
                page.setScaleY(scale + (1 - scale) * (position));
            } else {
                page.setScaleX(scale + (2 - position) * (1 - scale));
                page.setScaleY(scale + (2 - position) * (1 - scale));
            }
            if (page instanceof TextView) {
                // Only a page within 0.05 of the centre position gets the focus colour; the others
                // get the normal colour.
                if (Math.abs(position - 1) < 0.05) {
                    ((TextView) page).setTextColor(focusColor);
                } else {
                    ((TextView) page).setTextColor(normalColor);
                }
            }
        }
    }

    /**
     * Makes one bold, centred TextView per profile name, up to two lines with an ellipsis.
     */
    private class VoicePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return voices == null ? 0 : voices.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the TextView itself, so the view and the key object are the
            // same.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView title = new TextView(container.getContext());
            title.setText(voices.get(position).getName());
            title.getPaint().setFakeBoldText(true);
            ViewStyles.setTextColorStyle(title, "text_color_2");
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_21));
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(2, 2, 2, 2);
            // Tapping a side name scrolls it into the centre, which fires onPageSelected and
            // switches the speed list.
            title.setOnClickListener(view -> onPageClick(position, view));
            container.addView(title);
            return title;
        }

        private void onPageClick(int position, View view) {
            viewPager.setCurrentItem(position, true);
        }
    }
}
