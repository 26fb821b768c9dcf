/*
 * Shows an empty-state screen. The view is inflated in onCreateView and, when the host is a
 * PictureBookIntensiveBookActivity, its empty container gets the height that activity computes.
 * onSkinChanged styles the empty image and text by skin resource names. It runs once from
 * onViewCreated and again whenever BaseFragment reports a skin change.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IntensiveBookEmptyFragment extends BaseFragment {
    public static IntensiveBookEmptyFragment newInstance() {
        return new IntensiveBookEmptyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // onSkinChanged can run when the fragment has no view, such as before onCreateView or
        // after the view is destroyed. The guard stops the findViewById calls on a null view.
        if (getView() == null) return;
        ImageView emptyImageView = getView().findViewById(R.id.iv_empty);
        ViewStyles.setImageFromResource(getContext(), emptyImageView, "list_default");
        TextView emptyTextView = getView().findViewById(R.id.tv_empty);
        ViewStyles.setTextColorStyle(emptyTextView, "text_color_3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_intensive_book_empty, container, false);
        applyEmptyHeight(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the inflated view at this point, so the null guard in
        // onSkinChanged passes and the first styling is applied.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    private void applyEmptyHeight(View view) {
        // With any other host activity the container keeps the height from the layout file.
        if (getActivity() instanceof PictureBookIntensiveBookActivity) {
            ViewGroup emptyContainer = view.findViewById(R.id.cl_empty);
            ViewGroup.LayoutParams lp = emptyContainer.getLayoutParams();
            lp.height = ((PictureBookIntensiveBookActivity)getActivity()).computeContentHeight();
            emptyContainer.setLayoutParams(lp);
        }
    }
}
