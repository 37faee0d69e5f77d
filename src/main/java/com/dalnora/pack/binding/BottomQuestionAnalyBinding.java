/*
 * Wraps the views of the bottom_question_analy layout in one object with a typed public field for
 * each required view. inflate builds the view tree and passes its root to bind. bind looks up each
 * view by id in a fixed order and either returns a fully populated instance or throws on the first
 * view it cannot find. The fields are final and set once in the private constructor, so an
 * instance never holds a null view.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnodex.easytalk.R;

public final class BottomQuestionAnalyBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root it receives to
   * RelativeLayout, so a layout with another top element fails with ClassCastException, but only
   * after every lookup has passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so any widget at R.id.corpus_ind is accepted; thinkingInd is declared
   * the same way.
   */
  @NonNull
  public final View corpusInd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIndex;

  @NonNull
  public final LinearLayout llCorpus;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llThinking;

  @NonNull
  public final View thinkingInd;

  @NonNull
  public final TextView tvCorpusContent;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvTabCorpus;

  @NonNull
  public final TextView tvTabThinking;

  @NonNull
  public final TextView tvThinkingContent;

  @NonNull
  public final TextView tvTranslate;

  private BottomQuestionAnalyBinding(@NonNull RelativeLayout rootView, @NonNull View corpusInd,
      @NonNull ImageView ivClose, @NonNull ImageView ivIndex, @NonNull LinearLayout llCorpus,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llThinking, @NonNull View thinkingInd,
      @NonNull TextView tvCorpusContent, @NonNull TextView tvQuestion,
      @NonNull TextView tvTabCorpus, @NonNull TextView tvTabThinking,
      @NonNull TextView tvThinkingContent, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.corpusInd = corpusInd;
    this.ivClose = ivClose;
    this.ivIndex = ivIndex;
    this.llCorpus = llCorpus;
    this.llTab = llTab;
    this.llThinking = llThinking;
    this.thinkingInd = thinkingInd;
    this.tvCorpusContent = tvCorpusContent;
    this.tvQuestion = tvQuestion;
    this.tvTabCorpus = tvTabCorpus;
    this.tvTabThinking = tvTabThinking;
    this.tvThinkingContent = tvThinkingContent;
    this.tvTranslate = tvTranslate;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomQuestionAnalyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit it.
    // Attaching is done below instead, and with a null parent no such params are made.
    View root = inflater.inflate(R.layout.bottom_question_analy, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomQuestionAnalyBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // missingId is set before each lookup so that a break reports the view just searched for.
      // For example, if iv_close exists but iv_index does not, the break leaves "ivIndex" and the
      // message reads "Missing required view with ID: ivIndex", which is the field name, not the
      // resource name.
      missingId = "corpusInd";
      View corpusInd = rootView.findViewById(R.id.corpus_ind);
      if (corpusInd == null) {
        break missingId;
      }

      missingId = "ivClose";
      // Assigning to ImageView casts findViewById's result. A widget of another class under this
      // id therefore throws ClassCastException instead of the missing-view error.
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivIndex";
      ImageView ivIndex = rootView.findViewById(R.id.iv_index);
      if (ivIndex == null) {
        break missingId;
      }

      missingId = "llCorpus";
      LinearLayout llCorpus = rootView.findViewById(R.id.ll_corpus);
      if (llCorpus == null) {
        break missingId;
      }

      missingId = "llTab";
      LinearLayout llTab = rootView.findViewById(R.id.ll_tab);
      if (llTab == null) {
        break missingId;
      }

      missingId = "llThinking";
      LinearLayout llThinking = rootView.findViewById(R.id.ll_thinking);
      if (llThinking == null) {
        break missingId;
      }

      missingId = "thinkingInd";
      View thinkingInd = rootView.findViewById(R.id.thinking_ind);
      if (thinkingInd == null) {
        break missingId;
      }

      missingId = "tvCorpusContent";
      TextView tvCorpusContent = rootView.findViewById(R.id.tv_corpus_content);
      if (tvCorpusContent == null) {
        break missingId;
      }

      missingId = "tvQuestion";
      TextView tvQuestion = rootView.findViewById(R.id.tv_question);
      if (tvQuestion == null) {
        break missingId;
      }

      missingId = "tvTabCorpus";
      TextView tvTabCorpus = rootView.findViewById(R.id.tv_tab_corpus);
      if (tvTabCorpus == null) {
        break missingId;
      }

      missingId = "tvTabThinking";
      TextView tvTabThinking = rootView.findViewById(R.id.tv_tab_thinking);
      if (tvTabThinking == null) {
        break missingId;
      }

      missingId = "tvThinkingContent";
      TextView tvThinkingContent = rootView.findViewById(R.id.tv_thinking_content);
      if (tvThinkingContent == null) {
        break missingId;
      }

      missingId = "tvTranslate";
      TextView tvTranslate = rootView.findViewById(R.id.tv_translate);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new BottomQuestionAnalyBinding((RelativeLayout) rootView, corpusInd, ivClose, ivIndex,
          llCorpus, llTab, llThinking, thinkingInd, tvCorpusContent, tvQuestion, tvTabCorpus,
          tvTabThinking, tvThinkingContent, tvTranslate);
    }
    // Reached only through a break, so missingId holds the name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
