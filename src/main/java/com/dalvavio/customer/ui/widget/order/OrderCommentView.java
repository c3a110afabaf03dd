/*
 * Collects a free-text order comment through a button whose label and meaning depend on the
 * current step. updateStep sets the title and step. A button click passes that step and the typed
 * text to the CommentListener set with setCommentClick. A text watcher shows a toast while the
 * text is 140 characters or longer.
 */
package com.dalvavio.customer.ui.widget.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;

public class OrderCommentView extends FrameLayout implements View.OnClickListener {


    private EditText commentEdit;
    private Button nextButton;
    private TextView titleText;
    private CommentListener listener;
    /**
     * Starts as STEP_NEXT, so a click before any updateStep call reports step 1.
     */
    private int step  = STEP_NEXT;
    public static final int STEP_NEXT =  1;
    public static final int STEP_FINISH =  2;
    public OrderCommentView(Context context) {
        super(context);
        initView();
    }

    public OrderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_order_comment, this, true);

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.addTextChangedListener(textWatcher);

        titleText = (TextView) findViewById(R.id.comment_txt_title);
        nextButton = (Button) findViewById(R.id.comment_next);

        nextButton.setOnClickListener(this);

    }


    /**
     * 更新下一步的操作
     *
     */
    public void updateStep(String title, int step) {
        // Only STEP_NEXT gets the first label; STEP_FINISH and any other value get the second.
        titleText.setText(title);
        this.step = step;
        String  text = "下一步";
        if (this.step == STEP_NEXT) {
            text = "下一步";
        } else {
            text = "完成评价";
        }
        nextButton.setText(text);

    }


    /**
     * The click is first reported to the GrowingIO VdsAgent. When no listener is set, nothing else
     * happens.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener != null) {
            listener.onCommentAction(step,commentEdit.getText().toString());
        }
    }

    public void setCommentClick(CommentListener listener){
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so the watcher exists when initView
     * registers it.
     */
    private TextWatcher textWatcher = new TextWatcher(){


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Checked after every edit, so each change at or past 140 characters shows the toast
            // again. The text itself is not shortened.
            if(commentEdit.getText().length() >= 140) {
                Toast toast = Toast.makeText(getContext(), "最多只能输入140个字", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                }else{
                    VdsAgent.showToast((Toast) toast);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
    };

    /**
     * step is the value last passed to updateStep, STEP_NEXT by default, and comment is the edit
     * text as typed, which may be empty.
     */
    public interface CommentListener{
         void onCommentAction(int step,String comment);
    }
}
