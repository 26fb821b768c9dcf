/*
 * Shows a single-choice list of strings and reports taps to the hosting activity. newInstance
 * packs the strings and the initially marked index into the arguments, onCreate reads them back,
 * onCreateView builds the RecyclerView with its adapter and divider, and onViewCreated applies the
 * current skin. A tap on a row calls notifySelected, which forwards the text to the listener taken
 * from the context in onAttach and cleared in onDetach. The fragment itself never moves the
 * selection mark.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class StringListFragment extends BaseFragment {
    /**
     * Must be implemented by the context the fragment attaches to, otherwise onAttach throws.
     */
    public interface StringSelectListener {
        void onStringSelected(String text);
    }

    private static final String STRING_LIST_KEY = "string_list";
    private static final String SELECT_INDEX_KEY = "select_index";

    private RecyclerViewListDecoration decoration;

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final ImageView selectedIcon;

            @Override
            protected void onSkinChanged(Context context){
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");

                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
            }

            private ViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_title);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
            }
        }

        public Adapter() {
        }

        private void onItemClicked(String text, View view) {
            notifySelected(text);
        }

        @Override
        public void onBindViewHolder(@NonNull final Adapter.ViewHolder holder, int position) {
            holder.updateSkin();

            // Rows are bound straight from the argument array, so each position maps one to one
            // onto items.
            final String curText = items[position];

            holder.titleView.setText(curText);

            // Only the row whose position equals selectedIndex shows the check; INVISIBLE rather
            // than GONE keeps the icon's space so every title lines up. An index outside the
            // array, such as -1, marks no row.
            if(position == selectedIndex){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else{
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is reset on every bind so a recycled holder reports the text of the row
            // it now shows.
            holder.itemView.setOnClickListener(view -> onItemClicked(curText, view));
        }

        @Override
        @NonNull
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Adapter.ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_select_string, parent, false));

        }

        @Override
        public int getItemCount() {
            // items is null when the fragment was created without arguments, which yields an empty
            // list instead of a crash.
            return items == null ? 0 : items.length;
        }
    }

    private String[] items;
    private int selectedIndex;
    private Adapter adapter;

    private StringSelectListener listener;

    private void setupRecyclerView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

        // layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // has fixed size
        recyclerView.setHasFixedSize(true);

        // divider
        decoration = new RecyclerViewListDecoration(root.getContext(),
                LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(decoration);

        // bind adapter
        recyclerView.setAdapter(adapter = new Adapter());
    }

    /**
     * Use this to create the fragment, since the arguments bundle is what onCreate reads and
     * Android keeps it across recreation.
     */
    public static StringListFragment newInstance(String[] items, int selectedIndex) {
        StringListFragment fragment = new StringListFragment();
        Bundle args = new Bundle();
        args.putStringArray(STRING_LIST_KEY, items);
        args.putInt(SELECT_INDEX_KEY, selectedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public StringListFragment() {
    }

    /**
     * Touches adapter and decoration, so it can run only after setupRecyclerView; onViewCreated
     * calls it once they exist. Rebinding all rows makes each holder re-apply the skin in
     * onBindViewHolder.
     */
    @Override
    protected void onSkinChanged(){
        super.onSkinChanged();

        adapter.notifyDataSetChanged();

        decoration.updateStyle();
    }

    public void notifySelected(String text) {
        if (listener != null) {
            listener.onStringSelected(text);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StringSelectListener) {
            listener = (StringSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, items stays null and selectedIndex stays 0.
        if (getArguments() != null) {
            items = getArguments().getStringArray(STRING_LIST_KEY);
            selectedIndex = getArguments().getInt(SELECT_INDEX_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_string_list, container, false);
        setupRecyclerView(root);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from calling into a detached activity;
        // notifySelected then does nothing.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();

        super.onViewCreated(view, savedInstanceState);
    }
}
