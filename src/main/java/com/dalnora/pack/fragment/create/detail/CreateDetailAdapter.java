/*
 * Drives a RecyclerView form from a list of InfoDTO entries, where each entry's type picks one of
 * three layouts: a free-text field for type 1, a single-choice button grid with a custom field for
 * type 2, or a multi-select button grid for any other type. Each bind copies the entry's title,
 * hint, keyboard kind, length cap and required flag into the views, then writes the row's answer
 * into the entry's choiceTxt. Choice rows parse their button labels from the btnArray JSON on
 * first bind and keep them in rowChoices by position. They pass those labels to a
 * ChoiceButtonAdapter, whose clicks come back through applyCustomChoice or applyGridChoice.
 * Touches on a row hide the keyboard, and SoftShowListener is told whenever a custom field is
 * revealed.
 */
package com.dalnora.pack.fragment.create.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.retrofithttp.GsonUtils;
import com.dalnora.pack.binding.ItemCreateEditTextBinding;
import com.dalnora.pack.binding.ItemCreateMultipleBinding;
import com.dalnora.pack.binding.ItemCreateRadioBinding;
import com.dalnora.pack.fragment.create.vo.CreateBtnBean;
import com.dalnora.pack.fragment.create.vo.CreateDetailBean;
import com.dalnora.pack.utils.GridSpacingDecoration;
import com.dalnora.pack.utils.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.zalnodex.easytalk.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CreateDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor's list is stored as given, not copied, so answers written with setChoiceTxt
     * land in the caller's own entry objects.
     */
    private List<CreateDetailBean.DataDTO.InfoDTO> dataList;
    /**
     * Gets taps on a row's root view from every holder, along with that row's entry; no call is
     * made while it is null.
     */
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Gets the row position and the field each time a custom choice makes its EditText visible;
     * nothing is told while it is null.
     */
    private SoftShowListener softShowListener;
    /**
     * Button lists for the choice rows, keyed by adapter position. An empty list means the row has
     * not been built yet. Each list is shared by reference with that row's ChoiceButtonAdapter and
     * with applyGridChoice, so a click's isChoice change is seen by both.
     */
    private final SparseArray<ArrayList<CreateBtnBean>> rowChoices = new SparseArray<>();

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind or view-type lookup runs.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null) return position;
        CreateDetailBean.DataDTO.InfoDTO dataDTO = dataList.get(position);
        // The entry's type is used directly as the view type: 1 and 2 get their own layouts, and
        // every other value falls to the multi-select layout in both onCreateViewHolder and
        // onBindViewHolder.
        int type = dataDTO.getType();
        return type;
    }

    public CreateDetailAdapter(Context context, List<CreateDetailBean.DataDTO.InfoDTO> dataList) {
        // context may be null here; onCreateViewHolder then takes the parent's context before any
        // holder is built.
        this.context = context;
        this.dataList = dataList;
    }


    /**
     * The buttons of a choice row. They are built from last_2 on the row's first bind and kept, so
     * a rebind shows the user's own choice and leaves the answer as it is.
     */
    private ArrayList<CreateBtnBean> choicesOf(int position) {
        // The first request for a position creates an empty list, so callers can test isEmpty() to
        // detect the first bind.
        if (rowChoices.get(position) == null) rowChoices.put(position, new ArrayList<>());
        return rowChoices.get(position);
    }

    // Updates the custom input and the chosen text after a single-choice button is clicked
    private void applyCustomChoice(CustomChoiceHolder holder, int position, CreateDetailBean.DataDTO.InfoDTO dataDTO, View v, CreateBtnBean createChoiceBean) {
        // The clicked bean already carries its new isChoice state. Tapping a plain button B on
        // sets choiceTxt to "B", and tapping it off clears choiceTxt to an empty string.
        if ("自定义".equals(createChoiceBean.getString())) {
            if (createChoiceBean.isChoice()) {
                holder.binding.createEdit.setVisibility(View.VISIBLE);
                // Picking the custom button takes the field's current text as the answer at once,
                // so earlier typing counts without retyping. The label is refreshed to match, e.g.
                // "(4/30)" for four chars with wordnum_up 30.
                dataList.get(position).setChoiceTxt(holder.binding.createEdit.getText().toString());
                holder.binding.createLengthTv.setVisibility(View.VISIBLE);
                String length = "(" + holder.binding.createEdit.getText().length() + "/" + dataDTO.getWordnum_up() + ")";
                holder.binding.createLengthTv.setText(length);
                // The owner is handed the position and the field that has just become visible.
                if (softShowListener != null) softShowListener.onSoftShow(position, holder.binding.createEdit);
            } else {
                holder.binding.createLengthTv.setVisibility(View.GONE);
                holder.binding.createEdit.setVisibility(View.GONE);
                dataList.get(position).setChoiceTxt("");
            }
        } else {
            if (createChoiceBean.isChoice()) {
                holder.binding.createLengthTv.setVisibility(View.GONE);
                dataList.get(position).setChoiceTxt(createChoiceBean.getString());
            } else {
                holder.binding.createLengthTv.setVisibility(View.GONE);
                dataList.get(position).setChoiceTxt("");
            }
            // Every plain-button click hides the custom field but leaves its text, so picking the
            // custom button again restores that text as the answer.
            holder.binding.createEdit.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for an empty list or a position outside it.
        if (dataList == null || dataList.size() == 0) return;
        if (position < 0 || position >= dataList.size()) return;
        CreateDetailBean.DataDTO.InfoDTO dataDTO = dataList.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // The cast holds because onCreateViewHolder maps view type 1 to TextInputHolder; both
            // methods must keep the same type mapping.
            TextInputHolder textInputHolder = (TextInputHolder) holder;
            textInputHolder.binding.createTitleTv.setText(dataDTO.getTitle_3());
            // Text rows show btnArray as the hint, while choice rows parse the same field as a
            // JSON array of labels.
            textInputHolder.binding.createEdit.setHint(dataDTO.getBtnArray());
            // The previous bind's watcher is detached before setText, so filling in this row's
            // text can't run a watcher that writes into another row's entry.
            if (textInputHolder.textWatcher != null) textInputHolder.binding.createEdit.removeTextChangedListener(textInputHolder.textWatcher);
            // A recycled field still holds the previous row's text; it shows this row's answer
            // before the new listener is attached, as the input type below sets the text again.
            textInputHolder.binding.createEdit.setText(dataDTO.getChoiceTxt());
            textInputHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("CreateDetailAdapter", "beforeTextChanged: ");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each bind replaces the previous watcher on this EditText, so only the watcher
                    // for the row now bound writes into its captured position and dataDTO.
                    dataList.get(position).setChoiceTxt(textInputHolder.binding.createEdit.getText().toString());
                    String length = "(" + textInputHolder.binding.createEdit.getText().length() + "/" + dataDTO.getWordnum_up() + ")";
                    textInputHolder.binding.createLengthTv.setText(length);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("CreateDetailAdapter", "afterTextChanged: ");
                }
            };
            textInputHolder.binding.createEdit.addTextChangedListener(textInputHolder.textWatcher);
            // A keyboard value of 1 limits input to digits; any other value gives a multi-line
            // text field.
            if (1 == dataDTO.getKeyboard()) {
                textInputHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                textInputHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                textInputHolder.binding.createEdit.setSingleLine(false);
            }
            // wordnum_up caps the length of input and is the max in the "(n/max)" label, e.g. 5
            // chars with a cap of 50 shows "(5/50)".
            InputFilter[] filters1 = {new InputFilter.LengthFilter(dataDTO.getWordnum_up())};
            textInputHolder.binding.createEdit.setFilters(filters1);
            // A required value of 1 shows the required marker; any other value hides it.
            if (1 == dataDTO.getRequired()) {
                textInputHolder.binding.createNeedTv.setVisibility(View.VISIBLE);
            } else {
                textInputHolder.binding.createNeedTv.setVisibility(View.GONE);
            }
            // The label is always visible on text rows and is computed from the text the field
            // holds after the input type and filter are set.
            textInputHolder.binding.createLengthTv.setVisibility(View.VISIBLE);
            String length = "(" + textInputHolder.binding.createEdit.getText().length() + "/" + dataDTO.getWordnum_up() + ")";
            textInputHolder.binding.createLengthTv.setText(length);
            // This runs after the listener is attached. By now the field shows this row's own
            // answer, so the same text is written back.
            dataList.get(position).setChoiceTxt(textInputHolder.binding.createEdit.getText().toString());
        } else if (viewType == 2) {
            // Type 2 maps to CustomChoiceHolder in onCreateViewHolder, so this cast matches it.
            CustomChoiceHolder customChoiceHolder = (CustomChoiceHolder) holder;
            customChoiceHolder.binding.createTitleTv.setText(dataDTO.getTitle_3());
            customChoiceHolder.binding.createEdit.setHint(dataDTO.getCustom());
            // The old watcher is detached first, so the input type and filter changes below can't
            // run it with the previous row's position.
            if (customChoiceHolder.textWatcher != null) customChoiceHolder.binding.createEdit.removeTextChangedListener(customChoiceHolder.textWatcher);
            if (1 == dataDTO.getKeyboard()) {
                customChoiceHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                customChoiceHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                customChoiceHolder.binding.createEdit.setSingleLine(false);
            }
            InputFilter[] filters1 = {new InputFilter.LengthFilter(dataDTO.getWordnum_up())};
            customChoiceHolder.binding.createEdit.setFilters(filters1);
            // Each change in the custom field overwrites the row's answer with the full field text
            // and refreshes the "(n/max)" label.
            customChoiceHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataList.get(position).setChoiceTxt(customChoiceHolder.binding.createEdit.getText().toString());
                    String length = "(" + customChoiceHolder.binding.createEdit.getText().length() + "/" + dataDTO.getWordnum_up() + ")";
                    customChoiceHolder.binding.createLengthTv.setText(length);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            customChoiceHolder.binding.createEdit.addTextChangedListener(customChoiceHolder.textWatcher);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // btnArray must be a JSON array of strings, e.g. ["A","B"], and each element becomes
            // one button, in the same order.
            ArrayList<String> strings = GsonUtils.getGson().fromJson(dataDTO.getBtnArray(), type);
            StringBuilder builder = new StringBuilder();
            ArrayList<CreateBtnBean> choiceBeans = choicesOf(position);
            // An empty kept list marks the first bind. Later binds skip both the loop and the
            // preselect step below, so they never undo the user's clicks.
            boolean firstBind = choiceBeans.isEmpty();
            for (int i = 0; firstBind && i < strings.size(); i++) {
                CreateBtnBean createChoiceBean = new CreateBtnBean();
                createChoiceBean.setString(strings.get(i));
                // last_2 is a 1-based index of the preselected button, e.g. "2" marks the second
                // label. "0" or a value past the end marks none, and a non-numeric value makes
                // parseInt throw.
                if (i == Integer.parseInt(dataDTO.getLast_2()) - 1) {
                    createChoiceBean.setChoice(true);
                    builder.append(strings.get(i)).append("、");
                } else {
                    createChoiceBean.setChoice(false);
                }
                choiceBeans.add(createChoiceBean);
            }
            // At most one button is preselected, so the builder holds either nothing or "text、".
            // Deleting the last char removes the separator, so "A、" becomes "A". When nothing is
            // preselected, or on a rebind, choiceTxt keeps whatever it held before.
            if (firstBind && !TextUtils.isEmpty(builder)) {
                builder.delete(builder.length() - 1, builder.length());
                dataList.get(position).setChoiceTxt(builder.toString());
            }
            // The third argument is false for this single-choice row and true for the multi-select
            // row in the grid branch. The child adapter is rebuilt on every bind over the row's
            // kept buttons, so earlier clicks stay when the row rebinds.
            ChoiceButtonAdapter choiceButtonAdapter = new ChoiceButtonAdapter(context, choiceBeans, false);
            // The click handler captures this bind's position and entry, and each bind replaces
            // the handler along with the child adapter.
            choiceButtonAdapter.setOnItemClickListener((view, createChoiceBean) -> applyCustomChoice(customChoiceHolder, position, dataDTO, view, createChoiceBean));
            customChoiceHolder.binding.createRecycler.setAdapter(choiceButtonAdapter);
            // The required marker follows the same rule as on text rows.
            if (1 == dataDTO.getRequired()) {
                customChoiceHolder.binding.createNeedTv.setVisibility(View.VISIBLE);
            } else {
                customChoiceHolder.binding.createNeedTv.setVisibility(View.GONE);
            }
        } else {
            // Every view type other than 1 and 2 lands here, matching the GridChoiceHolder that
            // onCreateViewHolder makes for it.
            GridChoiceHolder gridChoiceHolder = (GridChoiceHolder) holder;
            gridChoiceHolder.binding.createTitleTv.setText(dataDTO.getTitle_3());
            gridChoiceHolder.binding.createEdit.setHint(dataDTO.getCustom());
            // The previous watcher is detached for the same reason as on the single-choice row.
            if (gridChoiceHolder.textWatcher != null) gridChoiceHolder.binding.createEdit.removeTextChangedListener(gridChoiceHolder.textWatcher);
            if (1 == dataDTO.getKeyboard()) {
                gridChoiceHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                gridChoiceHolder.binding.createEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                gridChoiceHolder.binding.createEdit.setSingleLine(false);
            }
            InputFilter[] filters1 = {new InputFilter.LengthFilter(dataDTO.getWordnum_up())};
            gridChoiceHolder.binding.createEdit.setFilters(filters1);
            // The kept list is fetched before the watcher is made, because the watcher captures it
            // to rebuild the answer.
            ArrayList<CreateBtnBean> choiceBeans = choicesOf(position);
            boolean firstBind = choiceBeans.isEmpty();
            gridChoiceHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing rebuilds the joined answer from every selected button, with the field
                    // text in place of the custom label.
                    applyGridChoice(gridChoiceHolder, position, choiceBeans, gridChoiceHolder.binding.createEdit, new CreateBtnBean());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            gridChoiceHolder.binding.createEdit.addTextChangedListener(gridChoiceHolder.textWatcher);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> strings = GsonUtils.getGson().fromJson(dataDTO.getBtnArray(), type);
            StringBuilder builder = new StringBuilder();
            // The preselect works as on the single-choice row, so at most one button starts
            // selected, even though this row allows several.
            for (int i = 0; firstBind && i < strings.size(); i++) {
                CreateBtnBean createChoiceBean = new CreateBtnBean();
                createChoiceBean.setString(strings.get(i));
                if (i == Integer.parseInt(dataDTO.getLast_2()) - 1) {
                    createChoiceBean.setChoice(true);
                    builder.append(strings.get(i)).append("、");
                } else {
                    createChoiceBean.setChoice(false);
                }
                choiceBeans.add(createChoiceBean);
            }
            // The trailing separator is trimmed the same way as on the single-choice row, e.g.
            // "B、" becomes "B".
            if (firstBind && !TextUtils.isEmpty(builder)) {
                builder.delete(builder.length() - 1, builder.length());
                dataList.get(position).setChoiceTxt(builder.toString());
            }
            ChoiceButtonAdapter choiceButtonAdapter = new ChoiceButtonAdapter(context, choiceBeans, true);
            // Both button clicks and typing in the field go through applyGridChoice, so the answer
            // is rebuilt the same way from either source.
            choiceButtonAdapter.setOnItemClickListener((view, createChoiceBean) -> applyGridChoice(gridChoiceHolder, position, choiceBeans, view, createChoiceBean));
            gridChoiceHolder.binding.createRecycler.setAdapter(choiceButtonAdapter);
            if (1 == dataDTO.getRequired()) {
                gridChoiceHolder.binding.createNeedTv.setVisibility(View.VISIBLE);
            } else {
                gridChoiceHolder.binding.createNeedTv.setVisibility(View.GONE);
            }
        }
        // Holders are recycled, so the margin is set on every bind. The last row gets the x100
        // bottom margin and every other row is reset to 0; without the reset, a holder once used
        // for the last row would carry the gap elsewhere.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == dataList.size() - 1) {
            params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x100);
        } else {
            params.bottomMargin = 0;
        }
    }

    /**
     * choiceBeans is the same list the child adapter holds, so the click has already updated isChoice
     * before this runs. The answer is then rebuilt from every selected button, in button order.
     */
    private void applyGridChoice(GridChoiceHolder holder, int position, ArrayList<CreateBtnBean> choiceBeans, View v, CreateBtnBean createChoiceBean) {
        // Only a click on the custom button changes the field's visibility. Hiding it keeps its
        // text, but a deselected custom button adds nothing to the answer.
        if ("自定义".equals(createChoiceBean.getString())) {
            if (createChoiceBean.isChoice()) {
                holder.binding.createEdit.setVisibility(View.VISIBLE);
                if (softShowListener != null) softShowListener.onSoftShow(position, holder.binding.createEdit);
            } else {
                holder.binding.createEdit.setVisibility(View.GONE);
            }
        }
        // Example: A selected, the custom button selected with field text "xy", and C not selected
        // build "A、xy、", which is stored as "A、xy". If the custom field is empty, the builder gets
        // "A、、" and the answer is "A、".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < choiceBeans.size(); i++) {
            if (choiceBeans.get(i).isChoice()) {
                if (("自定义").equals(choiceBeans.get(i).getString())) {
                    builder.append(holder.binding.createEdit.getText().toString());
                } else {
                    builder.append(choiceBeans.get(i).getString());
                }
                builder.append("、");
            }
        }
        // With no button selected the builder stays empty and the answer is cleared; otherwise the
        // single trailing separator is cut off.
        if (TextUtils.isEmpty(builder.toString())) {
            dataList.get(position).setChoiceTxt("");
        } else {
            dataList.get(position).setChoiceTxt(builder.substring(0, builder.length() - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holders' constructors build grid managers and decorations from context, so it must
        // be set before they run.
        if (context == null) context = parent.getContext();
        // The mapping here must match the branches in onBindViewHolder: 1 gives a text row, 2 a
        // single-choice row, and any other value a multi-select row.
        if (viewType == 1) {
            ItemCreateEditTextBinding binding = ItemCreateEditTextBinding.inflate(LayoutInflater.from(context), parent, false);
            return new TextInputHolder(binding.getRootView(), binding);
        } else if (viewType == 2) {
            ItemCreateRadioBinding binding = ItemCreateRadioBinding.inflate(LayoutInflater.from(context), parent, false);
            return new CustomChoiceHolder(binding.getRoot(), binding);
        } else {
            ItemCreateMultipleBinding binding = ItemCreateMultipleBinding.inflate(LayoutInflater.from(context), parent, false);
            return new GridChoiceHolder(binding.getRoot(), binding);
        }
    }


    public void setSoftShowListener(SoftShowListener softShowListener) {
        this.softShowListener = softShowListener;
    }

    /**
     * Called when a custom choice reveals its field, with the row position and that EditText.
     */
    public interface SoftShowListener {
        void onSoftShow(int position, EditText editText);
    }

    /**
     * Called when a row's root view is tapped, with that row's entry.
     */
    public interface ItemClickListener {
        void onItemClick(View view, CreateDetailBean.DataDTO.InfoDTO baseBean);
    }

    /**
     * Holds the text-row binding and the watcher last attached to its field, so the next bind can
     * remove that watcher before adding its own.
     */
    public final class TextInputHolder extends RecyclerView.ViewHolder {
        public ItemCreateEditTextBinding binding;
        private TextWatcher textWatcher;

        public TextInputHolder(@NonNull View itemView, ItemCreateEditTextBinding binding) {
            super(itemView);
            this.binding = binding;
            View.OnClickListener click = this::onClick;
            // The touch listener hides the keyboard and returns false, so the touch still goes on
            // to the click listener.
            itemView.setOnTouchListener((v, event) -> onTouch(binding, v, event));
            itemView.setOnClickListener(click);
        }

        @SuppressLint("ClickableViewAccessibility")
        private boolean onTouch(ItemCreateEditTextBinding binding, View v, MotionEvent event) {
            KeyboardUtils.hideSoftInput(context, binding.getRootView());
            return false;
        }


        private void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder's position is unknown,
            // and the range check below drops such clicks.
            int adapterPosition = getAdapterPosition();
            if (dataList == null || dataList.size() == 0) return;
            if (adapterPosition < 0 || adapterPosition >= dataList.size()) return;
            if (itemClickListener != null) itemClickListener.onItemClick(v, dataList.get(adapterPosition));
        }
    }

    /**
     * Holds the single-choice binding and its field's current watcher, and sets up the button grid
     * once for the holder's whole life.
     */
    public final class CustomChoiceHolder extends RecyclerView.ViewHolder {
        public ItemCreateRadioBinding binding;
        private TextWatcher textWatcher;

        public CustomChoiceHolder(@NonNull View itemView, ItemCreateRadioBinding binding) {
            super(itemView);
            this.binding = binding;
            View.OnClickListener click = this::onClick;
            itemView.setOnTouchListener((v, event) -> onRootTouch(binding, v, event));
            // Touches on the button grid also hide the keyboard; returning false lets the grid
            // handle the touch as usual, so buttons still get clicks.
            binding.createRecycler.setOnTouchListener((v, event) -> onRecyclerTouch(binding, v, event));
            itemView.setOnClickListener(click);
            // Four columns with x8 spacing. Because this is set up once per holder here, rebinding
            // never stacks extra decorations.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            // The button grid takes no part in nested scrolling, and with no item animator,
            // toggled buttons update without change animations.
            binding.createRecycler.setNestedScrollingEnabled(false);
            binding.createRecycler.setItemAnimator(null);
            binding.createRecycler.setLayoutManager(gridLayoutManager);
            binding.createRecycler.addItemDecoration(new GridSpacingDecoration(4, context.getResources().getDimensionPixelSize(R.dimen.x8), false));
        }

        //it touch root
        @SuppressLint("ClickableViewAccessibility")
        private boolean onRootTouch(ItemCreateRadioBinding binding, View v, MotionEvent event) {
            KeyboardUtils.hideSoftInput(context, binding.getRoot());
            return false;
        }

        //it recycler touch
        @SuppressLint("ClickableViewAccessibility")
        private boolean onRecyclerTouch(ItemCreateRadioBinding binding, View v, MotionEvent event) {
            KeyboardUtils.hideSoftInput(context, binding.getRoot());
            return false;
        }

        private void onClick(View v) {
            // Clicks are dropped while the holder has no valid position, as in the text-row
            // holder.
            int adapterPosition = getAdapterPosition();
            if (dataList == null || dataList.size() == 0) return;
            if (adapterPosition < 0 || adapterPosition >= dataList.size()) return;
            if (itemClickListener != null) itemClickListener.onItemClick(v, dataList.get(adapterPosition));
        }
    }

    /**
     * Holds the multi-select binding and its field's current watcher, with the same one-time grid
     * setup as the single-choice holder.
     */
    public final class GridChoiceHolder extends RecyclerView.ViewHolder {
        public ItemCreateMultipleBinding binding;
        private TextWatcher textWatcher;

        public GridChoiceHolder(@NonNull View itemView, ItemCreateMultipleBinding binding) {
            super(itemView);
            this.binding = binding;
            View.OnClickListener click = this::onClick;
            itemView.setOnTouchListener((v, event) -> onRootTouch(binding, v, event));
            binding.createRecycler.setOnTouchListener((v, event) -> onRecyclerTouch(binding, v, event));
            itemView.setOnClickListener(click);
            // Uses the same four-column grid and x8 spacing as the single-choice row, added once
            // per holder.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.createRecycler.setItemAnimator(null);
            binding.createRecycler.setNestedScrollingEnabled(false);
            binding.createRecycler.setLayoutManager(gridLayoutManager);
            binding.createRecycler.addItemDecoration(new GridSpacingDecoration(4, context.getResources().getDimensionPixelSize(R.dimen.x8), false));
        }

        //it touch root
        @SuppressLint("ClickableViewAccessibility")
        private boolean onRootTouch(ItemCreateMultipleBinding binding, View v, MotionEvent event) {
            // Hides the keyboard and returns false, so the row click still fires.
            KeyboardUtils.hideSoftInput(context, binding.getRoot());
            return false;
        }

        private void onClick(View v) {
            // A position of -1 or outside the list drops the click before the listener is called.
            int adapterPosition = getAdapterPosition();
            if (dataList == null || dataList.size() == 0) return;
            if (adapterPosition < 0 || adapterPosition >= dataList.size()) return;
            if (itemClickListener != null) itemClickListener.onItemClick(v, dataList.get(adapterPosition));
        }

        //it recycler touch
        @SuppressLint("ClickableViewAccessibility")
        private boolean onRecyclerTouch(ItemCreateMultipleBinding binding, View v, MotionEvent event) {
            // Hides the keyboard on touches in the button grid and returns false, so the grid
            // still handles button clicks.
            KeyboardUtils.hideSoftInput(context, binding.getRoot());
            return false;
        }
    }
}
