package com.lordanix.drinkhelper.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.drinkhelper.Impl.DismissDialogListener;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

public class NiftyDialogBuilder extends Dialog implements DialogInterface {

    private final String defTextColor = "#000000";
    private final String defDividerColor = "#000000";
    private final String defMsgColor = "#000000";
    private final String defDialogColor = "#FFffff";

    private static int mOrientation = 1;

    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mMessage;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutTopView;
    private RelativeLayout mRelativeLayoutMsgView;
    private View mDialogView;
    private View mDivider;
    private int mDuration = -1;

    private boolean isCancelable = true;
    private LinearLayout mVlayout, mHLayou;
    private int btnStyle;
    
    // 对话框显示的时间计数
    private long showTime = -1;
    // 手动输入的初始显示时间
    private long inputShowTime = -1;
    
    // 关闭对话框的handler消息
    private final int MSG_HIDE = 1001;

    public NiftyDialogBuilder(Context context) {
        super(context, R.style.dialog_untran);
        init(context);
    }

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private DismissDialogListener dismissDialogListener;

    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the dialog window fill the screen in both directions once the window exists.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(lp);
    }

    private void init(Context context) {
        this.btnStyle = 0;
        mDialogView = View.inflate(context, R.layout.layout_com_dialog, null);

        // 触摸对话框时重新开始计时
        mDialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
            	// Any touch resets the countdown to the value given to withShowTime, so the dialog
            	// stays up while the user interacts with it. Returning false leaves the touch for
            	// the views to handle.
            	showTime = inputShowTime;
                return false;
            }
        });
        
        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
        mRelativeLayoutMsgView = (RelativeLayout) mDialogView.findViewById(R.id.contentPanel);
        mHLayou = (LinearLayout) mDialogView.findViewById(R.id.horizontal_layout);
        mVlayout = (LinearLayout) mDialogView.findViewById(R.id.vertical_layout);
        mVlayout.setVisibility(View.GONE);
        mHLayou.setVisibility(View.VISIBLE);
        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = mDialogView.findViewById(R.id.titleDivider);

        mButton1 = (Button) mDialogView.findViewById(R.id.button1);
        mButton2 = (Button) mDialogView.findViewById(R.id.button2);
        mButton3 = (Button) mDialogView.findViewById(R.id.button3);
        this.setContentView(mDialogView);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Makes the parent panel visible every time the dialog is shown.
                mLinearLayoutView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Swaps the button fields between the horizontal and vertical rows. Call this before setting
     * button text, drawables or listeners, because those calls only affect the row selected at the
     * time.
     */
    public void setBtnStyle(int btnStyle) {
        if (btnStyle == 0) {
            mButton1 = (Button) mDialogView.findViewById(R.id.button1);
            mButton2 = (Button) mDialogView.findViewById(R.id.button2);
            mButton3 = (Button) mDialogView.findViewById(R.id.button3);
            mVlayout.setVisibility(View.GONE);
            mHLayou.setVisibility(View.VISIBLE);
        } else {
            mButton1 = (Button) mDialogView.findViewById(R.id.v_button1);
            mButton2 = (Button) mDialogView.findViewById(R.id.v_button2);
            mButton3 = (Button) mDialogView.findViewById(R.id.v_button3);
            mVlayout.setVisibility(View.VISIBLE);
            mHLayou.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the title, divider, message and background colours to the fixed hex defaults above.
     */
    public void toDefault() {
        mTitle.setTextColor(Color.parseColor(defTextColor));
        mDivider.setBackgroundColor(Color.parseColor(defDividerColor));
        mMessage.setTextColor(Color.parseColor(defMsgColor));
        mLinearLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
    }

    /**
     * This is the colour of the lines in the dialog. If you are attempting to
     * match the dividers then use the same colour as the background colour of
     * your dialog
     */
    public NiftyDialogBuilder withDividerColor(String colorString) {
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * Set the title of the dialog
     */
    public NiftyDialogBuilder withTitle(CharSequence title) {
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置显示对话框的时间
     */
    public NiftyDialogBuilder withShowTime(long showTime){
    	this.inputShowTime = showTime;
    	this.showTime = showTime;
    	return this;
    }
    
    /**
     * Set the title text color of the dialog. Can be any color as long as it's
     * in hex value format "#000000"
     */
    public NiftyDialogBuilder withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * Set the dialog message
     *
     * @param textResId
     */
    public NiftyDialogBuilder withMessage(int textResId) {
        toggleView(mRelativeLayoutMsgView, textResId);
        mMessage.setText(textResId);
        return this;
    }

    /**
     * Set the dialog message
     */
    public NiftyDialogBuilder withMessage(CharSequence msg) {
        toggleView(mRelativeLayoutMsgView, msg);
        mMessage.setText(msg);
        return this;
    }

    /**
     * Set the dialog message text color. Can be any color as long as it's in
     * hex value format "#000000"
     */
    public NiftyDialogBuilder withMessageColor(String colorString) {
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * You can use a .PNG, .JPG or .GIF from your drawable folders
     *
     * @param drawableResId (for example R.drawable.icon)
     */
    public NiftyDialogBuilder withIcon(int drawableResId) {
        mIcon.setImageResource(drawableResId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    // Drawable 图标被忽略
    public NiftyDialogBuilder withIcon(Drawable icon) {
        return this;
    }

    /**
     * Stores a duration value; it does not dismiss the dialog.
     */
    public NiftyDialogBuilder withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Allows a custom click listener to be added to the dialog view.
     */
    public NiftyDialogBuilder withViewClick(View.OnClickListener onClickListener) {
        mDialogView.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * A zero id falls back to the default drawable for that button: themed for button 1, gray for
     * buttons 2 and 3.
     */
    public NiftyDialogBuilder withButtonDrawable(int btn1Resid, int btn2Resid, int btn3Resid) {
        if (btn1Resid == 0) {
            mButton1.setBackgroundResource(R.drawable.btn_theme);
        } else {
            mButton1.setBackgroundResource(btn1Resid);
        }

        if (btn2Resid == 0) {
            mButton2.setBackgroundResource(R.drawable.btn_gray);
        } else {
            mButton2.setBackgroundResource(btn2Resid);
        }

        if (btn3Resid == 0) {
            mButton3.setBackgroundResource(R.drawable.btn_gray);
        } else {
            mButton3.setBackgroundResource(btn3Resid);
        }

        return this;
    }

    public NiftyDialogBuilder withTopBg(int bgResourceId) {
        // -1 keeps the layout's own top background.
        if (-1 != bgResourceId) {
            mLinearLayoutTopView.setBackgroundResource(bgResourceId);
        }
        return this;
    }

    /**
     * A non-zero id gives all three buttons the same background. Zero restores the defaults:
     * themed for button 1, gray for the others.
     */
    public NiftyDialogBuilder withButtonDrawable(int resid) {
        if (resid != 0) {
            mButton1.setBackgroundResource(resid);
            mButton2.setBackgroundResource(resid);
            mButton3.setBackgroundResource(resid);
        } else {
            mButton1.setBackgroundResource(R.drawable.btn_theme);
            mButton2.setBackgroundResource(R.drawable.btn_gray);
            mButton3.setBackgroundResource(R.drawable.btn_gray);
        }

        return this;
    }

    /**
     * Text for button1. An empty text hides the button.
     */
    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        if (null == text || CommonUtils.isEmpty(text.toString())) {
            mButton1.setVisibility(View.GONE);
        } else {
            mButton1.setVisibility(View.VISIBLE);
            mButton1.setText(text);
        }
        return this;
    }

    /**
     * Text for button2. An empty text hides the button.
     */
    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        if (null == text || CommonUtils.isEmpty(text.toString())) {
            mButton2.setVisibility(View.GONE);
        } else {
            mButton2.setVisibility(View.VISIBLE);
            mButton2.setText(text);
        }
        return this;
    }

    /**
     * Text for button3. An empty text hides the button.
     */
    public NiftyDialogBuilder withButton3Text(CharSequence text) {
        if (null == text || CommonUtils.isEmpty(text.toString())) {
            mButton3.setVisibility(View.GONE);
        } else {
            mButton3.setVisibility(View.VISIBLE);
            mButton3.setText(text);
        }
        return this;
    }

    /**
     * Click listener for button 1.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    /**
     * Click listener for button 2.
     */
    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    /**
     * Click listener for button 3.
     */
    public NiftyDialogBuilder setButton3Click(View.OnClickListener click) {
        mButton3.setOnClickListener(click);
        return this;
    }

    /**
     * Toggle whether you can dismiss the dialog by touching outside the
     * boundaries of it. Default is true
     */
    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        // Records the flag and passes it to the platform dialog; the back-key setting shares the
        // same field.
        this.isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Toggle whether you can dismiss the dialog using onKeyDown. can be done
     * using Back Button. The Default is true
     */
    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * Hides the view when the value is null or its string form is empty. For the int overload of
     * withMessage, the number itself is converted to text, so this check never hides the view for
     * a resource id.
     */
    private void toggleView(View view, Object obj) {
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            String text = String.valueOf(obj);
            if(CommonUtils.isEmpty(text)){
            	view.setVisibility(View.GONE);
            } else {
            	view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
		if (inputShowTime != -1) {
			// The countdown only starts when withShowTime was called; -1 means no auto-dismiss.
			// Each tick is 500 ms, so a show time of 3000 dismisses after about 3.5 seconds,
			// because it closes only once the count goes below zero. A show while a countdown runs
			// drops the queued tick, so only one countdown runs.
			handler.removeMessages(MSG_HIDE);
			handler.sendEmptyMessageDelayed(MSG_HIDE, 500);
		}
        super.show();
    }

    @Override
    public void dismiss() {
    	super.dismiss();
    	handler.removeMessages(MSG_HIDE);
    	// Resetting both counters to -1 means a later show() will not start a countdown unless
    	// withShowTime is called again. Hiding all three buttons means each use must set button
    	// texts again.
    	inputShowTime = -1;
        showTime = -1;
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        mButton3.setVisibility(View.GONE);

        if (dismissDialogListener != null) {
            dismissDialogListener.alreadyDismiss();
        }
    }
    
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == MSG_HIDE) {
    			// Counts down in 500 ms steps and dismisses when the count drops below zero;
    			// otherwise it posts the next tick. A show time of 0 therefore closes on the first
    			// tick.
    			showTime -= 500;
				if (showTime < 0) {
					dismiss();
				} else {
					this.sendEmptyMessageDelayed(MSG_HIDE, 500);
				}
    		}
    		super.handleMessage(msg);
    	}
    	
    };
}
