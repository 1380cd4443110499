/*
 * A modal dialog with a title, a message and cancel and confirm buttons, set up through chained
 * setters that may run before or after its views exist. Each setter stores its value in a field
 * and, once onCreate has inflated the layout and found the views, also writes it onto the view;
 * onCreate then replays every stored value. show() sets the inflated view as content and sizes the
 * window, and onStart plays the enter animation on the window's content view. Clicks go through
 * onClick to the matching listener, which receives this dialog.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zunyi.school.R;

public class CommonDialog extends Dialog implements View.OnClickListener
{
    private Context context;

    private TextView titleView, messageView;

    private TextView sureButton, cancelButton;

    private LinearLayout buttonLayout;

    private String title, message, cancelText, sureText;

    private AnimationSet enterAnimation;

    private View dialogView;
    private View rootView;

    /**
     * show() uses this only when it is above zero; otherwise the window keeps its own height.
     */
    private int height;

    /**
     * cancelVisible starts false, so the cancel button stays hidden unless setCancelVisible(true)
     * or setCancelText with non-null text turns it on.
     */
    private boolean cancelVisible, buttonsHidden = false;

    /**
     * Starts false, so the message view is hidden unless a non-null message or
     * setMessageVisible(true) shows it.
     */
    private boolean messageVisible;

    private ButtonClickListener cancelListener;
    private ButtonClickListener sureListener;

    public CommonDialog(Context context)
    {
        this(context, 0);
    }

    public CommonDialog(Context context, int theme)
    {
        // Back press cancels the dialog but touches outside it do not. The dialog style comes from
        // R.style.Theme_Dialog.
        super(context, R.style.Theme_Dialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Loaded once here and replayed on every onStart; the cast requires modal_in to load as an
        // AnimationSet.
        enterAnimation = (AnimationSet) AnimationHelper.loadAnimation(getContext(), R.anim.modal_in);
    }

    public CommonDialog setTitle(String title)
    {
        this.title = title;
        // Before onCreate the view is null, so only the field is kept; a null title never clears
        // the text already shown.
        if (titleView != null && this.title != null)
            titleView.setText(this.title);
        return this;
    }

    public CommonDialog setCancelListener(ButtonClickListener listener)
    {
        this.cancelListener = listener;
        return this;
    }

    public CommonDialog setCancelVisible(boolean visible)
    {
        this.cancelVisible = visible;
        if (null != cancelButton)
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setMessage(String message)
    {
        this.message = message;
        // A non-null message also makes the message view visible; null leaves its visibility as it
        // was.
        if (messageView != null && this.message != null)
        {
            setMessageVisible(true);
            messageView.setText(this.message);
        }

        return this;
    }

    public CommonDialog setSureListener(ButtonClickListener listener)
    {
        this.sureListener = listener;
        return this;
    }

    public CommonDialog setMessageVisible(boolean visible)
    {
        this.messageVisible = visible;
        if (null != messageView)
            messageView.setVisibility(this.messageVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
        // Non-null text also makes the cancel button visible, which is how DialogHelper shows it
        // when a cancel listener is given.
        if (cancelButton != null && this.cancelText != null)
        {
            setCancelVisible(true);
            this.cancelButton.setText(this.cancelText);
        }

        return this;
    }

    /**
     * Returns void, unlike the other setters, so it can only end a chain.
     */
    public void setButtonsHidden(boolean hidden)
    {
        this.buttonsHidden = hidden;
        if (buttonLayout != null)
        {
            buttonLayout.setVisibility(buttonsHidden ? View.GONE : View.VISIBLE);
        }
    }

    public CommonDialog setSureText(String sureText)
    {
        this.sureText = sureText;
        if (sureButton != null && this.sureText != null)
            this.sureButton.setText(this.sureText);
        return this;
    }

    @Override
    public void onClick(View view)
    {
        // onClick never dismisses the dialog; a listener has to do that, and with no listener set
        // the click does nothing.
        if (view.getId() == R.id.btn_cancel)
        {
            if (cancelListener != null)
                cancelListener.onButtonClick(this);
        }

        else if (view.getId() == R.id.btn_sure)
        {
            if (sureListener != null)
                sureListener.onButtonClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; show() sets it as the window content.
        dialogView = LayoutInflater.from(context).inflate(R.layout.common_dialog_view, null);
        // The window's content container, which onStart animates.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        titleView = dialogView.findViewById(R.id.tv_title);
        messageView = dialogView.findViewById(R.id.tv_content);
        sureButton = dialogView.findViewById(R.id.btn_sure);
        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        buttonLayout = dialogView.findViewById(R.id.lin_btn);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Replays the stored values onto the new views. Null title, message or texts leave the
        // layout defaults in place; a message or cancel text shows its view.
        setCancelVisible(cancelVisible);
        setMessageVisible(messageVisible);
        setTitle(title);
        setMessage(message);
        setCancelText(cancelText);
        setSureText(sureText);
        setButtonsHidden(buttonsHidden);
    }

    @Override
    protected void onStart()
    {
        // Runs on every start, after onCreate has set rootView.
        rootView.startAnimation(enterAnimation);
    }

    @Override
    public void show()
    {
        // super.show() goes first because it runs onCreate, which inflates dialogView; setting the
        // content before that would pass null.
        super.show();

        setContentView(dialogView);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 90% of the display width; for example a 1080 px wide display gives a 972
        // px wide window.
        params.width = (int) (display.getWidth() * 0.9);
        params.height = height > 0 ? height : params.height;
        getWindow().setAttributes(params);
    }

    public interface ButtonClickListener
    {
        public void onButtonClick(CommonDialog dialog);
    }
}
