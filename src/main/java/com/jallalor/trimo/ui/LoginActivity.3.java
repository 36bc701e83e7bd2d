package com.jallalor.trimo.ui;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.social.AppApiRepository;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.luck.picture.lib.entity.LocalMedia;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.OpenInstallBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import n.o0_2;

public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {

	public EditText accountEdit, passwordEdit;
	public EditText emailEdit, confirmPasswordEdit;
	public ClearEditText nicknameEdit;
	public ImageView checkImage;
	public Drawable checkedDrawable, uncheckedDrawable;
	public boolean agreed = false;
	public TextView titleText, confirmButton;

	public AppApiRepository apiService;

	public int sex = 0;
	public String countryCode = "";
	public String chatLang = "";
	public ImageView boyImage, femaleImage;
	public OtherManager otherManager;
	public SharedManager sharedManager;
	public String birthday;
	public WkRelativeLayout stateLayout;
	public int tagIndex = 0;
	public String account = "", password = "";
	public View contentView;
	public GoogleSignInClient googleSignInClient;
	public boolean fetching = false;
	public boolean submitting = false;
	public OSS ossClient;
	public ImageView avatarImage;
	public ArrayList<LocalMedia> selectedMedia;
	public List<String> avatarPaths;
	public String avatarUrl;
	public int uploadIndex;

	public final void refreshCheckIcon() {
		checkImage.setImageDrawable(agreed ? checkedDrawable : uncheckedDrawable);
	}

	public final void signInWithGoogle() {
		// The sign-in result comes back through onActivityResult with request code 1.
		startActivityForResult(googleSignInClient.getSignInIntent(), 1);
	}

	public final void signOutGoogle() {
		googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@o0_2 Task<Void> task) {
				L.e("signOut: " + "-----------------------------");
			}
		});
	}

	public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {

			// getResult rethrows the task's failure as this ApiException, which is caught below. A
			// null account does nothing.
			GoogleSignInAccount account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
			if (account != null) {
				String personName = account.getDisplayName();
				String personGivenName = account.getGivenName();
				String personFamilyName = account.getFamilyName();
				String personEmail = account.getEmail();
				String personId = account.getId();
				String idToken = account.getIdToken();
				L.e("LoginActivityTag " + "google --------------- " + "personName = " + personName + " --------------- personGivenName = " + personGivenName + " --------------- personFamilyName = " + personFamilyName + " --------------- personEmail = " + personEmail + " --------------- personId = " + personId);

				loginWithAccount(1, idToken, personEmail);
			}
		} catch (com.google.android.gms.common.api.ApiException e) {
			L.e("LoginActivityTag " + "google " + "signInResult:failed code = " + e.getStatusCode());
		} catch (Exception e) {
			L.e("LoginActivityTag " + "google " + "signInResult:failed code = " + e.getMessage());
		}
	}


	public List<String> dayList;
	public String dayText;
	public WheelView yearWheel, monthWheel, dayWheel;

	public final void updateSex() {
		// 0 means no sex chosen (see selectSex(0)), so nothing is sent.
		if (sex == 0) {
			return;
		}
		apiService.saveUserAttr("sex", String.valueOf(sex), new AppApiRepository.ResponseCallback<BaseBean<EditAttrBean>>() {
			@Override
			public void onSuccess(BaseBean<EditAttrBean> result) {
				if (result.isStatu()) {
					// The local user record changes only when the server reports success.
					getUserInfoManager(LoginActivity.this).setUserSex(getSexValue(LoginActivity.this));
					refreshUserInfo(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				showSexError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	public final void updateConstellation() {
		// The constellation is derived from the birthday. Both results are ignored.
		String constellation = DateUtil.getTime2Tower2(mContext, birthday);
		apiService.saveUserAttr("constellation", constellation, new AppApiRepository.ResponseCallback<BaseBean<EditAttrBean>>() {
			@Override
			public void onSuccess(BaseBean<EditAttrBean> result) {
			}

			@Override
			public void onError(ApiException e) {
			}
		});
	}

	public final void loadRandomNickname() {
		// This guard stops overlapping nickname requests. Both callbacks clear the flag, so a
		// failed request does not block later ones.
		if (fetching) {
			return;
		}
		fetching = true;
		apiService.getRandomNickname(new AppApiRepository.ResponseCallback<BaseBean<String>>() {
			@Override
			public void onSuccess(BaseBean<String> result) {
				setFetching(LoginActivity.this, false);
				if (result.isStatu() && !TextUtils.isEmpty(result.getData())) {
					getNicknameView(LoginActivity.this).setText(result.getData());
					// This moves the cursor to the end of the new nickname.
					getNicknameView(LoginActivity.this).setSelection(getNicknameView(LoginActivity.this).length());
					refreshInputs(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				setFetching(LoginActivity.this, false);
				showNicknameError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	// Re-fill the day wheel for the chosen year/month, clamping the selection.
	public final void updateDayWheel() {
		Calendar cal = Calendar.getInstance();
		// The year wheel is an offset from the current year, so index 0 is this year. MONTH is
		// 0-based in Calendar, so month index 1 is February and gives 29 days in a leap year.
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + yearWheel.getCurrentItem());
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Day index + 1 is the day number, capped at the new month's length. For example, day 31
		// then a switch to a 30-day month gives idx 30 and wheel index 29.
		int idx = Math.min(days, dayWheel.getCurrentItem() + 1);
		dayText = idx + getString(R.string.ri);
		// dayList is cleared and refilled in place, so it must already exist before this runs.
		dayList.clear();
		for (int i = 1; i <= days; i++) {
			dayList.add(i + getString(R.string.ri));
		}
		// A fresh adapter is set so the wheel picks up the new item count before the clamped
		// selection is applied.
		dayWheel.setAdapter(new wheel.ListWheelAdapter<>(dayList));
		dayWheel.setCurrentItem(idx - 1);
	}

	public final void selectSex(int which, boolean keepLayout) {
		// 0 resets both icons to unselected. 1 selects the boy icon and 2 selects the girl icon.
		if (which == 0) {
			sex = which;
			boyImage.setImageResource(R.mipmap.ic_login_boy);
			femaleImage.setImageResource(R.mipmap.ic_login_girl);
			return;
		}
		// A repeated tap on the current choice does nothing unless keepLayout forces the icons to
		// be applied again.
		if (sex == which && !keepLayout) {
			return;
		}
		// Confirm stays disabled while the icons change and is enabled again once a sex is set.
		disableConfirm();
		sex = which;
		if (which == 1) {
			boyImage.setImageResource(R.mipmap.ic_login_boy_sel);
			femaleImage.setImageResource(R.mipmap.ic_login_girl);
		} else if (which == 2) {
			boyImage.setImageResource(R.mipmap.ic_login_boy);
			femaleImage.setImageResource(R.mipmap.ic_login_girl_sel);
		}
		confirmButton.setEnabled(true);
	}

	public final void disableConfirm() {
		confirmButton.setEnabled(false);
	}

	// Load the available chat languages, listing zh and en first.
	public final void loadLanguages(boolean showGenderAfter) {
		apiService.loadLangList(new AppApiRepository.ResponseCallback<BaseBean<HashMap<String, String>>>() {
			@Override
			public void onSuccess(BaseBean<HashMap<String, String>> result) {
				if (result.isStatu()) {
					HashMap<String, String> map = result.getData();
					if (map != null) {
						// The list is rebuilt on each successful load so that repeated loads do
						// not duplicate entries. Null data leaves the previous list as it was.
						getLanguageList(LoginActivity.this).clear();
						// zh and en are listed first in that order, and only when the map contains
						// them. The remaining keys follow in HashMap iteration order, which is
						// unspecified.
						List<String> keys = Arrays.asList("zh", "en");
						for (String name : keys) {
							if (map.containsKey(name)) {
								LanguageBean bean = new LanguageBean(name, map.get(name));
								getLanguageList(LoginActivity.this).add(bean);
							}
						}
						for (String name : map.keySet()) {
							LanguageBean bean = new LanguageBean(name, map.get(name));
							// zh and en are skipped here so they are not listed twice.
							if ("zh".equalsIgnoreCase(name) || "en".equalsIgnoreCase(name)) {
								continue;
							}
							getLanguageList(LoginActivity.this).add(bean);
						}
						refreshLanguageList(LoginActivity.this);

						if (showGenderAfter && getGenderLayout(LoginActivity.this) != null) {
							// Submit state is true only when the gender layout is hidden.
							setSubmitState(LoginActivity.this, getGenderLayout(LoginActivity.this).getVisibility() == View.GONE);
						}
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showPhoneError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	public final void loadTags() {
		// The tag index restarts at 0 on every load.
		tagIndex = 0;
		stateLayout.loadState();
		apiService.loadTagConf(new AppApiRepository.ResponseCallback<BaseBean<TagConfEntity>>() {
			@Override
			public void onSuccess(BaseBean<TagConfEntity> result) {
				if (result.isStatu()) {
					// Missing data shows the no-data state, a false status shows the fail state,
					// and a request error shows the network-error state.
					if (result.getData() == null || result.getData().getList() == null) {
						getStateLayout(LoginActivity.this).loadNoData();
						return;
					}
					// Groups 1 to 11 are concatenated in group order. Null groups are skipped
					// rather than treated as missing data.
					List<TagEntity> allList = new ArrayList<>();
					if (result.getData().getList().getTag1() != null) {
						allList.addAll(result.getData().getList().getTag1());
					}
					if (result.getData().getList().getTag2() != null) {
						allList.addAll(result.getData().getList().getTag2());
					}
					if (result.getData().getList().getTag3() != null) {
						allList.addAll(result.getData().getList().getTag3());
					}
					if (result.getData().getList().getTag4() != null) {
						allList.addAll(result.getData().getList().getTag4());
					}
					if (result.getData().getList().getTag5() != null) {
						allList.addAll(result.getData().getList().getTag5());
					}
					if (result.getData().getList().getTag6() != null) {
						allList.addAll(result.getData().getList().getTag6());
					}
					if (result.getData().getList().getTag7() != null) {
						allList.addAll(result.getData().getList().getTag7());
					}
					if (result.getData().getList().getTag8() != null) {
						allList.addAll(result.getData().getList().getTag8());
					}
					if (result.getData().getList().getTag9() != null) {
						allList.addAll(result.getData().getList().getTag9());
					}
					if (result.getData().getList().getTag10() != null) {
						allList.addAll(result.getData().getList().getTag10());
					}
					if (result.getData().getList().getTag11() != null) {
						allList.addAll(result.getData().getList().getTag11());
					}

					// The combined list is stored first, and the on-screen tag list is then read
					// back from storage. Reversing these two steps would show stale tags.
					SaveJsonUtil.setTagList(getSaveContext(LoginActivity.this), allList);
					getStateLayout(LoginActivity.this).loadSuccess();

					getTagList(LoginActivity.this).clear();
					getTagList(LoginActivity.this).addAll(SaveJsonUtil.getShapeTagList(getFacebookContext(LoginActivity.this)));

					refreshUserProfile(LoginActivity.this);
				} else {
					getStateLayout(LoginActivity.this).loadFail();
				}
			}

			@Override
			public void onError(ApiException e) {
				showLoginError(LoginActivity.this, e.getDisplayMessage());
				getStateLayout(LoginActivity.this).loadNetError();
			}
		});
	}

	public final void checkOpenInstall() {
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				if (appData != null) {
					try {
						String channelCode = appData.getChannel();
						String appDataStr = appData.getData();
						// Bound install data, when present, sets the device token, third-party id
						// and token from its JSON.
						if (!TextUtils.isEmpty(appDataStr)) {
							OpenInstallBean openInstallBean = GsonUtils.getObjectFromGson(appDataStr, OpenInstallBean.class);
							if (openInstallBean != null) {
								setDeviceToken(LoginActivity.this, openInstallBean.getId());
								setThirdPartyId(LoginActivity.this, openInstallBean.getChannelCode());
								setThirdPartyToken(LoginActivity.this, openInstallBean.getExtend_code());
							}
						}
						// The plain channel is used only when no channel id has been set yet. Any
						// parsing exception is printed and swallowed.
						if (TextUtils.isEmpty(getChannelId(LoginActivity.this)) && !TextUtils.isEmpty(channelCode)) {
							setThirdPartyId(LoginActivity.this, channelCode);
						}
						L.e("OpenInstall", "getInstall : channel = " + channelCode);
						L.e("OpenInstall", "getInstall : bindData = " + appDataStr);
						L.e("OpenInstall", "getInstall : inviteCode = " + getInviteCode(LoginActivity.this));
						L.e("OpenInstall", "getInstall : channelId = " + getChannelId(LoginActivity.this));
						L.e("OpenInstall", "getInstall : extendCode = " + getExtendCode(LoginActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public final void fillSavedAccount() {
		// The in-memory password is set first, and a cached password replaces it below when one
		// exists.
		passwordEdit.setText(password);
		String cachedAccount = sharedManager.getUser_Account();
		String cachedEmail = sharedManager.getUserMail();
		String cachedPassword = sharedManager.getUser_PWD();
		// An account held in memory takes precedence over the cached one.
		if (!TextUtils.isEmpty(account)) {
			accountEdit.setText(account);
		} else if (!TextUtils.isEmpty(cachedAccount)) {
			accountEdit.setText(cachedAccount);
		}
		if (!TextUtils.isEmpty(cachedEmail)) {
			emailEdit.setText(cachedEmail);
		}
		if (!TextUtils.isEmpty(cachedPassword)) {
			passwordEdit.setText(cachedPassword);
			confirmPasswordEdit.setText(cachedPassword);
		}
	}

	public final void fetchStsCredentials() {
		showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
		apiService.getOssToken2(new AppApiRepository.ResponseCallback<BaseBean<STSEntity>>() {
			@Override
			public void onSuccess(BaseBean<STSEntity> result) {
				// Success here means code 0 with data, not isStatu(). The dialog stays open on
				// success because refreshAvatar carries on with the upload.
				if (result.getCode() == 0 && result.getData() != null) {
					saveStsCredentials(LoginActivity.this, result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
					refreshAvatar(LoginActivity.this);
				} else {
					dissprogressDialog();
				}
			}

			@Override
			public void onError(ApiException e) {
				dissprogressDialog();
				showGenericError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	public final void uploadAvatar() {
		showLoadingProgressDialog(getString(R.string.editing_please_hold_on));

		if (selectedMedia != null && selectedMedia.size() > 0) {
			// Each successful upload advances the index and calls refreshAvatar to continue. Once
			// the index reaches the media count, the profile is submitted instead.
			if (uploadIndex < selectedMedia.size()) {
				String path = avatarUrl;
				int width = selectedMedia.get(uploadIndex).getWidth();
				int height = selectedMedia.get(uploadIndex).getHeight();
				// The object key is a GUID plus the media size, e.g. "<guid>-1080x1920". The
				// suffix and the photos prefix are then added around it.
				String objectKey = WKStringUtil.getGUID() + "-" + width + "x" + height;
				// The suffix is everything from the last "." of avatarUrl. A path with no dot
				// makes lastIndexOf return -1, and substring(-1) throws.
				String Suffix = path.substring(path.lastIndexOf("."));
				String fullObjectKey = AliOssUtil.getOSSPhotosObjectKey() + objectKey + Suffix;
				String fullObjectUrl = AliOssUtil.getOSSUploadUrl() + fullObjectKey;
				PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), fullObjectKey, path);
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
						L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
					}
				});
				ossClient.asyncPutObject(put, new
						OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request, PutObjectResult result) {
								L.e("PutObject", "UploadSuccess");
								L.e("ETag", result.getETag());
								L.e("RequestId", result.getRequestId());
								setUploadIndex(LoginActivity.this, getOriginType(LoginActivity.this) + 1);
								getPersonalityTags(LoginActivity.this).add(fullObjectUrl);
								refreshAvatar(LoginActivity.this);
							}

							@Override
							public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
								// On failure the index is not advanced, and the client and service
								// details are joined into one message.
								dissprogressDialog();
								// Request exception
								String message = "";
								if (clientExcepion != null) {
									// Client exception, such as a network exception on the phone such as a network disconnection
									clientExcepion.printStackTrace();
									message = "clientExcepion = " + clientExcepion.getMessage() + ". ";
								}
								if (serviceException != null) {
									message += "serviceException ErrorCode = " + serviceException.getErrorCode()
											+ ", RequestId = " + serviceException.getRequestId()
											+ ", HostId = " + serviceException.getHostId()
											+ ", RawMessage = " + serviceException.getRawMessage() + ".";
								}
								L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + message);
								showEditError(LoginActivity.this, getString(R.string.description_failed_to_upload_aliyun_oss) + message);
							}
						});
			} else {
				// avatarPaths must hold at least one entry here, or get(0) throws
				// IndexOutOfBoundsException.
				submitProfile(avatarPaths.get(0));
			}
		} else {
			// With no selected media nothing is uploaded or submitted; only the dialog is closed.
			dissprogressDialog();
		}
	}

	public final void submitProfile(String imgUrl) {
		// This guard stops a second submit while one is pending. Both callbacks reset it and close
		// the progress dialog.
		if (submitting) {
			return;
		}
		submitting = true;
		HashMap<String, String> params = new HashMap<String, String>();
		// The nickname is trimmed before sending.
		params.put("nickname", nicknameEdit.getText().toString().trim());
		params.put("avatar", imgUrl);
		// chat_lang is sent only for country code MY (case-insensitive) and only when a language
		// has been chosen.
		if ("MY".equalsIgnoreCase(countryCode) && !TextUtils.isEmpty(chatLang)) {
			params.put("chat_lang", chatLang);
		}
		apiService.saveUserAttrJson(params, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
			@Override
			public void onSuccess(BaseBean<Void> result) {
				dissprogressDialog();
				setSubmitting(LoginActivity.this, false);
				if (result.isStatu()) {
					finishRegistration(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				dissprogressDialog();
				setSubmitting(LoginActivity.this, false);
				showSubmitError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	// Bind a phone number (country prefix without its first character, then the number) with its verification code.
	public final void bindPhoneNumber(final String countryPrefix, final String phone, String verifyCode) {
		// The first character of the prefix is dropped before joining, so "+1" and "5550100"
		// become "15550100". An empty prefix makes substring(1) throw.
		String internationalPhone = countryPrefix.substring(1) + phone;
		apiService.bindUserPhone(internationalPhone, verifyCode, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
			@Override
			public void onSuccess(BaseBean<Void> result) {
				if (result.isStatu()) {
					showSuccessToast(LoginActivity.this, result.getMsg());
					if (getPasswordView(LoginActivity.this) != null) {
						// The field shows the prefix unchanged, followed by a space and the
						// number, e.g. "+1 5550100".
						getPasswordView(LoginActivity.this).setText(countryPrefix + " " + phone);
						refreshInputs(LoginActivity.this);
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showBindError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

}
