/*
 * Text field that draws up to two icons inside its right padding: a toggle that switches between a
 * plain and a password input type, present when both its drawables are given, and a clear button,
 * present when its drawable is given. The icons are painted in onDraw rather than attached as
 * compound drawables. On release, onTouchEvent finds which icon was tapped from the touch's X
 * position. The clear icon is shown only while the field has focus and holds text, a state kept by
 * the focus and text listeners it installs on itself.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.lorrora.android.uitoolkit.R;

public class CustomerPasswordEditText extends EditText implements
		TextWatcher, OnFocusChangeListener {

	public CustomerPasswordEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomerPasswordEditText);
		// A resource id of 0 means the attribute is absent and that icon is left out.
		hideResId = typedArray.getResourceId(R.styleable.CustomerPasswordEditText_password_hide_drawable, 0);
		showResId = typedArray.getResourceId(R.styleable.CustomerPasswordEditText_password_show_drawable, 0);
		clearResId = typedArray.getResourceId(R.styleable.CustomerPasswordEditText_clear_content_drawable, 0);
		// Horizontal gap between the clear icon and the password icon to its right.
		innerMargin = (int) typedArray.getDimension(R.styleable.CustomerPasswordEditText_inner_drawable_margin, 0);
		// getDimension gives pixels; the default of 20 dp is turned into pixels with dpToPx.
		passwordIconHeight = (int) typedArray.getDimension(R.styleable.CustomerPasswordEditText_password_drawable_height, dpToPx(context, 20));
		clearIconHeight = (int) typedArray.getDimension(R.styleable.CustomerPasswordEditText_clear_drawable_height, dpToPx(context, 20));
		initDrawables(context);
	}

	public CustomerPasswordEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	private void initDrawables(Context context) {
		if (hideResId != 0 && showResId != 0) {
			hideDrawable = getResources().getDrawable(hideResId);
			int height = passwordIconHeight;
			// Width keeps the drawable's aspect ratio at the set height: intrinsic 48 by 32 at
			// height 60 gives width 90.
			int width = (int) ((float)hideDrawable.getIntrinsicWidth() / hideDrawable.getIntrinsicHeight() * height);
			hideDrawable.setBounds(0, 0, width, height);
			showDrawable = getResources().getDrawable(showResId);
			height = passwordIconHeight;
			width = (int) ((float)showDrawable.getIntrinsicWidth() / showDrawable.getIntrinsicHeight() * height);
			showDrawable.setBounds(0, 0, width, height);
			setPwdIconVisible(showDrawable);
		}
		if (clearResId != 0) {
			clearDrawable = getResources().getDrawable(clearResId);
			int height = clearIconHeight;
			int width = (int) ((float)clearDrawable.getIntrinsicWidth() / clearDrawable.getIntrinsicHeight() * height);
			clearDrawable.setBounds(0, 0, width, height);

			// this clearPlaceholder will be drawn when clearDrawable is hidden
			clearPlaceholder = new ColorDrawable();
			// ColorDrawable's default color is transparent, so the placeholder paints nothing.
			clearPlaceholder.setBounds(0, 0, width, height);
		}
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
		// Runs after the superclass constructor has applied the XML inputType, so the pair starts
		// from that type.
		initInputTypes();
	}

	/**
	 * pairs the current input type with its password counterpart
	 */
	private void initInputTypes() {
		normalInputType = getInputType();
		if (normalInputType == InputType.TYPE_CLASS_TEXT) {
			passwordInputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
		} else if (normalInputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
			passwordInputType = InputType.TYPE_CLASS_TEXT;
		} else if (normalInputType == InputType.TYPE_CLASS_NUMBER) {
			passwordInputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER;
		} else if (normalInputType == (InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER)) {
			passwordInputType = InputType.TYPE_CLASS_NUMBER;
		} else {
			// Other input types get plain text and text password as the pair, though the field
			// keeps its XML type until the first toggle.
			normalInputType = InputType.TYPE_CLASS_TEXT;
			passwordInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
	}

	private boolean hasPasswordIcon() {
		return hideDrawable != null && showDrawable != null;
	}

	private boolean hasClearIcon() {
		return clearDrawable != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean isPasswordIconClick = false;
			boolean isClearIconClick = false;
			if (hasPasswordIcon()) {
				// Hit zones are tested only along X: the password icon spans leftward from the
				// right content edge by its width, and the clear icon takes the strip left of
				// that, including innerMargin. Example: width 400, right padding 20, icons 30
				// wide, margin 10 give password 350 to 380 and clear 310 to 350.
				if (event.getX() > (getWidth() - getTotalPaddingRight() - hideDrawable
						.getBounds().right)
						&& event.getX() < (getWidth() - getTotalPaddingRight())) {
					isPasswordIconClick = true;
				}
				if (hasClearIcon() && clearVisible) {
					if (event.getX() > (getWidth() - getTotalPaddingRight() - hideDrawable
							.getBounds().right - clearDrawable.getBounds().right - innerMargin)
							&& event.getX() < (getWidth() - getTotalPaddingRight() - hideDrawable
							.getBounds().right)) {
						isClearIconClick = true;
					}
				}
			} else if (hasClearIcon() && clearVisible) {
				if (event.getX() > (getWidth() - getTotalPaddingRight() - clearDrawable
						.getBounds().right)
						&& event.getX() < (getWidth() - getTotalPaddingRight())) {
					isClearIconClick = true;
				}
			}

			if (isPasswordIconClick) {
				togglePasswordVisibility();
			}
			if (isClearIconClick) {
				clearText();
			}
		}
		// The event always goes to the superclass as well, so focus and cursor handling still
		// happen after an icon tap.
		return super.onTouchEvent(event);
	}

	/**
	 * toggle between the normal and the password input type
	 */
	private void togglePasswordVisibility() {
		// The first tap switches to passwordInputType, the counterpart of the starting type, and
		// the next returns to normalInputType.
		if (passwordHidden) {
			passwordHidden = false;
			setInputType(passwordInputType);
			setPwdIconVisible(hideDrawable);
		} else {
			passwordHidden = true;
			setInputType(normalInputType);
			setPwdIconVisible(showDrawable);
		}
	}

	/**
	 * clear text
	 */
	private void clearText() {
		// Triggers onTextChanged with empty text, which hides the clear icon.
		setText("");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddingLeft = getCompoundPaddingLeft();
		int paddingTop = getCompoundPaddingTop();
		int paddingRight = getCompoundPaddingRight();
		int paddingBottom = getCompoundPaddingBottom();
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		int right = getRight();
		int left = getLeft();
		int bottom = getBottom();
		int top = getTop();
		int height = bottom - top - paddingBottom - paddingTop;
		int width = right - left - paddingRight - paddingLeft;

		if (hasClearIcon()) {
			canvas.save();
			int dh, dw;
			if (hasPasswordIcon()) {
				dh = clearDrawable.getBounds().bottom;
				dw = clearDrawable.getBounds().right + showDrawable.getBounds().right + innerMargin;
			} else {
				dh = clearDrawable.getBounds().bottom;
				dw = clearDrawable.getBounds().right;
			}
			// Adding scrollX and scrollY keeps the icons fixed while the text scrolls, and the
			// vertical term centres the icon: content height 80, icon 20 and top padding 10 give y
			// = 30 + 10 = 40. The clear icon sits left of the password icon by that icon's width
			// plus innerMargin.
			canvas.translate(scrollX + right - left - paddingRight - dw, (height - dh) / 2 + (paddingTop+scrollY));
			drawClearIcon(canvas);
			canvas.restore();
		}

		if (hasPasswordIcon()) {
			canvas.save();
			int passHeight = showDrawable.getBounds().bottom;
			canvas.translate(scrollX + right - left - paddingRight - showDrawable.getBounds().right, (height - passHeight) / 2 + (paddingTop+scrollY));
			drawPasswordIcon(canvas);
			canvas.restore();
		}
	}

	private void drawPasswordIcon(Canvas canvas) {
		if (hasPasswordIcon()) {
			// The flag starts true, so hideDrawable is drawn until the first toggle.
			if (passwordHidden) {
				hideDrawable.draw(canvas);
			} else {
				showDrawable.draw(canvas);
			}
		}
	}

	private void drawClearIcon(Canvas canvas) {
		if (hasClearIcon() && clearVisible) {
			clearDrawable.draw(canvas);
		} else {
			clearPlaceholder.draw(canvas);
		}
	}

	/**
	 * No effect when no clear icon is configured.
	 */
	protected void setClearIconVisible(boolean visible) {
		if (hasClearIcon()) {
			this.clearVisible = visible;
			clearDrawable.invalidateSelf();
		}
	}

	protected void setPwdIconVisible(Drawable drawable) {
		drawable.invalidateSelf();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Ignored while unfocused, so text set without focus does not reveal the icon.
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}

	}

	private boolean passwordHidden = true;
	private int normalInputType;
	private int passwordInputType;
	private boolean focused;
	private boolean clearVisible = false;
	private int hideResId, showResId, clearResId;
	private Drawable showDrawable, hideDrawable, clearDrawable, clearPlaceholder;
	private int innerMargin, passwordIconHeight, clearIconHeight;

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 20 dp at density 2.625 is 52.5 + 0.5, giving 53.
		return (int) (dp * density + 0.5f);
	}

}
