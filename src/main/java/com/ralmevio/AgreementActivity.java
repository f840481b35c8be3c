/*
 * Shows a centered, dialog-shaped activity where the user accepts or declines the agreement. The
 * text carries clickable spans that open remote pages for companyIndex. Buttons are told apart by
 * their view tags in onClick: accepting calls setAgreed and onAccepted, while declining goes
 * through closeDialog, which calls clearAgreed and onRejected. getAgreementFlag decides whether
 * the decline button is shown and whether a confirmation dialog comes first. That dialog reuses
 * createSpannableString(1) for its body, and the back key is swallowed, so a button must be tapped
 * to leave.
 */
package com.ralmevio;

import app.base.BaseActivity;
import app.config.codec.SystemUtils;
import app.config.codec.Logger;
import app.config.remote.RemoteConfig;
import app.lifecycle.bridge.EventReporter;
import app.notice.startup.StartupNotice;
import app.privacy.PrivacyHelper;
import app.privacy.ui.SizedDialog;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.tz.hhpt.huawei.R;

public class AgreementActivity extends BaseActivity implements OnClickListener {
	private View rootView = null;
	private Button closeBtn;// 关闭按钮
	private Button nagativeBtn, positiveBtn; // 取消、同意按钮
	private ImageView ageAppropriateTips;// 年龄与内容适配性提示按钮
	/**
	 * Age icon code read in onCreate; onClick later passes the same value to getAgeTips, so the
	 * tip matches the icon shown.
	 */
	public int flag = 0;
	/**
	 * Intent extra, 0 when absent; every remote page opened from a link gets this index.
	 */
	public int companyIndex = 0;
	private final String TAG = StringDecoder2.decode(new byte[]{}, 235);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android 8.0/8.1 上透明且固定方向的 Activity 会抛出 IllegalStateException，此时不设置方向
		if (getApplicationInfo().targetSdkVersion >= 28
				&& Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
			Logger.logDebug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 136));
		} else {
			setRequestedOrientation(StartupNotice.getInstance()
                    .getOrientation());
		}

		StartupNotice.getInstance().applyFullscreen(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zp7);
		rootView = findViewById(R.id.kh6);
		// Runs after setContentView: the window spans full width, wraps its height and is
		// centered, so the activity looks like a dialog.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		TextView mOfficeEmail = findViewById(R.id.m8w);
		TextView mOfficeAddress = findViewById(R.id.t51);
		TextView mOfficePhone = findViewById(R.id.ex8);
		mOfficeEmail.setVisibility(TextView.GONE);
		mOfficeAddress.setVisibility(TextView.GONE);
		mOfficePhone.setVisibility(TextView.GONE);
		// All three contact rows start hidden. Each entry is tested against three markers, and any
		// match shows that row, so one entry can reveal several rows. With a null or empty list
		// only the address row is shown.
		String[] urls = StartupNotice.getInstance().getContactEntries();
		if (urls != null && urls.length > 0) {
			for (int i = 0; i < StartupNotice.getInstance().getContactEntries().length; i++) {
				String url = StartupNotice.getInstance().getContactEntries()[i];
				if (url.contains(StringDecoder.decode(new byte[]{}, 196))) {
					mOfficeAddress.setVisibility(TextView.VISIBLE);
					mOfficeAddress.setText(getResources().getString(R.string.a2o) + getResources().getString(R.string.x8x));
				}
				if (url.contains(StringDecoder2.decode(new byte[]{}, 45))) {
					mOfficeEmail.setVisibility(TextView.VISIBLE);
					mOfficeEmail.setText(getResources().getString(R.string.m5o) + getResources().getString(R.string.hlo));
				}
				if (url.contains(StringDecoder.decode(new byte[]{}, 51))) {
					mOfficePhone.setVisibility(TextView.VISIBLE);
					mOfficePhone.setText(getResources().getString(R.string.j17) + getResources().getString(R.string.x2k));
				}
			}
		} else {
			mOfficeAddress.setVisibility(TextView.VISIBLE);
			mOfficeAddress.setText(getResources().getString(R.string.a2o) + getResources().getString(R.string.x8x));
		}
		companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 77), 0);

		TextView tv = findViewById(R.id.fy2);
		// Without LinkMovementMethod the ClickableSpans built below would not receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

		closeBtn = findViewById(R.id.mkm);
		// These tags drive onClick: 1 is close, 2 is accept, 3 is decline. The age icon has no
		// tag, so it falls to the id branch there.
		closeBtn.setTag(1);
		nagativeBtn = findViewById(R.id.y1q); // 暂不同意
		nagativeBtn.setTag(3);
		positiveBtn = findViewById(R.id.p7c); // 同意
		positiveBtn.setTag(2);
		ageAppropriateTips = findViewById(R.id.brb); //年龄与内容适配性提示按钮
		Logger.logDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 230) + StartupNotice
                .getInstance().getAgeIcon());
		flag = StartupNotice.getInstance().getAgeIcon();
		// Codes 1 to 3 each pick a drawable; any other value, including 0, hides the icon.
		switch (flag) {
			case 1:
				ageAppropriateTips.setVisibility(ImageView.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().
                        getDrawable(R.drawable.ds5));
				break;
			case 2:
				ageAppropriateTips.setVisibility(ImageView.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().
                        getDrawable(R.drawable.f8e));
				break;
			case 3:
				ageAppropriateTips.setVisibility(ImageView.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().
                        getDrawable(R.drawable.kp6));
				break;
			default:
				ageAppropriateTips.setVisibility(ImageView.GONE);
				break;
		}
		closeBtn.setOnClickListener(this);
		nagativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		ageAppropriateTips.setOnClickListener(this);

		// For example, an unconfigured remote code of -1 becomes 6, so the decline button shows; a
		// code of 2 hides it.
		int agreementFlag = getAgreementFlag();
		//是否显示暂不同意
		if (agreementFlag == 4 || agreementFlag == 5
                || agreementFlag == 6) {
			nagativeBtn.setVisibility(View.VISIBLE); //显示暂不同意的按钮
		} else {
			nagativeBtn.setVisibility(View.GONE); //隐藏暂不同意的按钮
		}

		SystemUtils.enableImmersiveMode(this);
		EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 127));
	}

	/**
	 * Builds the agreement text with fixed character offsets for up to three links. Type 0 gives
	 * ranges 7–13, 14–20 and 21–29; type 1 gives 2–6, 7–11 and 12–18. The offsets must fit the
	 * chosen string resource, because setSpan throws if an end lies past the text.
	 */
	private SpannableStringBuilder createSpannableString(int type) {
		int agreement_start = 7;
		int agreement_length = 6;
		int prirvacy_start = 14;
		int prirvacy_length = 6;
		int third_start = 21;
		int third_length = 8;

		// The page title is never appended; it only chooses the string resource and whether the
		// third link exists.
		String prompt_content = StartupNotice.getInstance().getPageTitle();
		String agreementStr = TextUtils.isEmpty(prompt_content) ?
				getResources().getString(R.string.yb4) :
				getResources().getString(R.string.rc0);

		if (type == 1) {
			agreementStr = TextUtils.isEmpty(prompt_content) ?
					getResources().getString(R.string.s3y) :
					getResources().getString(R.string.jts);
			agreement_start = 2;
			agreement_length = 4;
			prirvacy_start = 7;
			prirvacy_length = 4;
			third_start = 12;
			third_length = 6;
		}
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append(agreementStr);

		// With an empty title only two ranges get a colour, and no third-link span is added
		// further down.
		if (TextUtils.isEmpty(prompt_content)) {
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
					(StringDecoder.decode(new byte[]{}, 166))), agreement_start, agreement_start + agreement_length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
					(StringDecoder.decode(new byte[]{}, 240))), prirvacy_start, prirvacy_start + prirvacy_length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		} else {
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
					(StringDecoder2.decode(new byte[]{}, 72))),
                    agreement_start, agreement_start + agreement_length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
					(StringDecoder2.decode(new byte[]{}, 136))),
                    prirvacy_start, prirvacy_start + prirvacy_length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
					(StringDecoder2.decode(new byte[]{}, 88))), third_start, third_start + third_length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// Span flags of 0 are passed here. Each link reports an event and opens its page for
		// companyIndex.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				EventReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 2));
				RemoteConfig.create().openUrl(AgreementActivity.this,
                        companyIndex);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// This parseColor is the nested class below, so a colour that cannot be parsed
				// falls back instead of throwing.
				ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)));
				ds.setUnderlineText(false);
			}
		}, agreement_start, agreement_start + agreement_length, 0);
		// Unlike the first link, this one opens its page before reporting the event.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				RemoteConfig.create().openSecondPage(AgreementActivity.this,
                        companyIndex);
				EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 212));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 12)));
				ds.setUnderlineText(false);
			}
		}, prirvacy_start, prirvacy_start + prirvacy_length, 0);
		// The third link exists only when a page title is set, matching the third colour span
		// above.
		if (!TextUtils.isEmpty(prompt_content)) {
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View arg0) {
					RemoteConfig.create().openThirdPage(AgreementActivity.this,
                            companyIndex);
					EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 221));
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 179)));
					ds.setUnderlineText(false);
				}
			}, third_start, third_start + third_length, 0);
		}

		return spannableString;
	}

	// 未配置时 (-1) 按 6 处理
	private int getAgreementFlag() {
		// RemoteConfig is queried again on every call, so onCreate and each later button tap read
		// the current code.
		int ret = RemoteConfig.create().getCode();
		if (ret == -1) {
			ret = 6;
		}
		return ret;
	}

	// 显示"暂不同意、取消"对话框
	private Dialog cancelDialog;

	/**
	 * The first button accepts, the same as the main accept button. The second rejects for flags 3
	 * and 6 and otherwise returns to the agreement. The close icon always returns to the
	 * agreement. Back and outside touches cannot dismiss this dialog.
	 */
	private void showCancelDialog(final int agreementFlag) {
		EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 195));
		cancelDialog = createMyDialog(this, "",
				getString(R.string.paz),
				getString(R.string.k9v),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 175));
						cancelDialog.cancel();

						//标记已同意
						PrivacyHelper.getInstance(AgreementActivity.this).
                                setAgreed();
						if (PrivacyHelper.getInstance(AgreementActivity.this)
                                .callback != null) {
							PrivacyHelper.getInstance(AgreementActivity.this).
                                    callback.onAccepted();
						}
						finish();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						EventReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 237));
						// For example, flag 6, which covers the unconfigured case, rejects and
						// finishes; flags 2 and 5 hide the dialog and show the agreement again.
						if (agreementFlag == 3 || agreementFlag == 6) {
							cancelDialog.cancel();
							closeDialog();
							return;
						} else {
							cancelDialog.cancel();
							// The agreement was hidden when the dialog opened, so it must be made
							// visible again here.
							rootView.setVisibility(View.VISIBLE);
						}

					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						EventReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 222));
						cancelDialog.cancel();
						rootView.setVisibility(View.VISIBLE);
					}
				});
		cancelDialog.setCancelable(false);
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
		rootView.setVisibility(View.INVISIBLE); //"暂不同意"显示出来时，隐藏协议界面
	}

	@Override
	public void onClick(View view) {
		// Tagged views are the three buttons; an untagged view reaches the id check for the age
		// icon.
		if (view.getTag() != null) {
			Integer type = (Integer) view.getTag();
			switch (type) {
				case 1:
					EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 39));
					int agreementFlag = getAgreementFlag();
					// Flags 2, 3, 5 and 6 ask for confirmation first; any other value, such as 1
					// or 4, rejects at once.
					switch (agreementFlag) {
						case 2:
						case 3:
						case 5:
						case 6:
							showCancelDialog(agreementFlag);
							break;
						default:
							closeDialog();
					}
					break;
				case 2:
					EventReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 202));
					//标记已同意
					PrivacyHelper.getInstance(AgreementActivity.this).
                            setAgreed();
					if (PrivacyHelper.getInstance(AgreementActivity.this)
                            .callback != null) {
						PrivacyHelper.getInstance(AgreementActivity.this)
                                .callback.onAccepted();
					}
					finish();
					break;
				case 3:
					EventReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 54));
					// 暂不同意
					int agreementFlag2 = getAgreementFlag();
					// Only 5 and 6 confirm first; flag 4 shows the decline button but rejects
					// directly.
					if (agreementFlag2 == 5 || agreementFlag2 == 6) { //显示"暂不同意"提示框
						showCancelDialog(agreementFlag2);
					} else {
						closeDialog();
					}
					break;
				default:
					break;
			}
		} else if (view.getId() == R.id.brb) {
			// Uses the flag stored in onCreate; an empty tip opens no dialog.
			String tips = StartupNotice.getInstance().getAgeTips(this, flag);
			if (!TextUtils.isEmpty(tips)) {
				StartupNotice.getInstance().showDetailDialog(this, tips);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false without calling super, so touches that no view consumed go unhandled here.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user must choose through the buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rejects the agreement: clears the agreed mark, calls onRejected if a callback is set, then
	 * finishes.
	 */
	private void closeDialog() {
		//重置已同意
		PrivacyHelper.getInstance(AgreementActivity.this).clearAgreed();

		if (PrivacyHelper.getInstance(AgreementActivity.this).callback != null) {
			PrivacyHelper.getInstance(AgreementActivity.this).callback.onRejected();
		}
		finish();
	}


	private Dialog createMyDialog(Context context, String msg, String text1,
								  String text2, android.view.View.OnClickListener listener1,
								  android.view.View.OnClickListener listener2, android.view.View.OnClickListener
			OnCloseListener) {

		// The dialog is 330 wide and wraps its height, built on layout jdd with style f68.
		Dialog dialog = new SizedDialog(context, 330f, LayoutParams.WRAP_CONTENT,
				R.layout.jdd, R.style.f68);

		dialog.setContentView(R.layout.jdd);


		TextView content = dialog.findViewById(R.id.ark);
		Button btn1 = dialog.findViewById(R.id.gz3);
		Button btn2 = dialog.findViewById(R.id.aog);
		ImageView closeImage = dialog.findViewById(R.id.dgr);
		// The body uses the type 1 offsets, so its links open the same pages as the main text.
		SpannableStringBuilder agreementPro = createSpannableString(1);
		content.setMovementMethod(LinkMovementMethod.getInstance());
		content.setText(agreementPro, TextView.BufferType.SPANNABLE);
		btn1.setText(text1);
		btn2.setText(text2);
		// A null listener leaves that button or icon without a click handler.
		if (listener1 != null) {
			btn1.setOnClickListener(listener1);
		}
		if (listener2 != null) {
			btn2.setOnClickListener(listener2);
		}
		if (OnCloseListener != null) {
			closeImage.setOnClickListener(OnCloseListener);
		}

		return dialog;
	}

	/**
	 * Parses the span colours, which are hidden strings that this copy can't read (app.strings): one that
	 * android.graphics.Color can't parse gives a plain link blue, so the agreement still shows.
	 */
	private static final class Color {
		static int parseColor(String color) {
			try {
				return android.graphics.Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// The 0xFF top byte keeps the fallback colour fully opaque.
				return 0xFF1E88E5;
			}
		}
	}
}
