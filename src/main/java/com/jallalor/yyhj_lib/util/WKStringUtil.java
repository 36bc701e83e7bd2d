/*
 * Static, stateless helpers for an Android app: case-insensitive search, QR code bitmaps with an
 * optional centred logo, HTML rewriting of hex-coded URL spans, random alphanumeric IDs,
 * file-extension tests, dp/px conversion, format checks, partial masking of personal values with
 * stars, and date and price formatting. The class has no fields, so calls may come in any order.
 * The internal call chains are createCode using dp2px and deleteWhite, replaceAllWebText passing
 * each split piece to formatUrlHex, and isPic and is3GP going through getLastType. Number parsing
 * is delegated to TypeConversionUtil.
 */
package com.jallalor.yyhj_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.annotation.NonNull;

public class WKStringUtil {
	/**
	 * 存在返回true,不存在返回false
	 * 
	 * @param str
	 * @param searchStr
	 * @return
	 */
	public static boolean containsIgnoreCase(String str, String searchStr) {
		// A null on either side yields false rather than an exception.
		if (str == null || searchStr == null)
			return false;
		final int length = searchStr.length();
		final int length2 = str.length();
		// A needle longer than the haystack can never match, so the scan is skipped.
		if (length > length2)
			return false;
		// Tries every start offset up to and including length2 - length, so a match at the very
		// end counts; "abcD" with "cd" checks offsets 0 to 2 and matches at 2. An empty searchStr
		// matches at offset 0.
		for (int i = 0; i <= length2 - length; i++) {
			if (str.regionMatches(true, i, searchStr, 0, length))
				return true;
		}
		return false;
	}
	
	/**
	 * 生成二维码
	 * @param content 二维码的内容Str
	 * @param width 二维码的宽度
	 * @param height 二维码的高度
	 * @return 返回值：生成好了的二维码的bitmap
	 */
	public static Bitmap createCode(Context context,String content,int width, int height,boolean isDelWhite) throws Exception {
		// Any failure in encoding or bitmap creation is printed and turned into a null return, so
		// callers must check for null even though the method also declares throws Exception.
		try {
			MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
			// Width and height are taken as dp and converted to pixels first, so 200 x 200 on a
			// density-2.0 screen encodes a 400 x 400 matrix.
			BitMatrix bm = multiFormatWriter.encode(content,BarcodeFormat.QR_CODE, WKStringUtil.dp2px(context, width),WKStringUtil.dp2px(context, height));
			if (isDelWhite) {
				// Cropping to the dark modules can make the bitmap smaller than requested, which
				// is why w and h are read from the matrix after this step.
				bm = deleteWhite(bm);
			}
			int w = bm.getWidth();
			int h = bm.getHeight();
			int[] pixels = new int[w * h];
			// Each module becomes one opaque pixel, black for set bits and white for clear ones,
			// stored row-major at index y * w + x.
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (bm.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					}
						else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
			// The stride equals w because the array has no padding between rows.
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

			return bitmap;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 去除二维码的白边
	 * @param matrix 原二维码矩阵
	 * @return 只包含有效区域的矩阵
	 */
	private static BitMatrix deleteWhite(BitMatrix matrix) {
		// The rectangle holds left, top, width and height of the set bits; the loop copies that
		// window to the origin of a new matrix of exactly that size.
		int[] rect = matrix.getEnclosingRectangle();
		int newWidth = rect[2];
		int newHeight = rect[3];
		BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);
		newMatrix.clear();
		for (int x = 0; x < newWidth; x++) {
			for (int y = 0; y < newHeight; y++) {
				if (matrix.get(rect[0] + x, rect[1] + y)) {
					newMatrix.set(x, y);
				}
			}
		}
		return newMatrix;
	}

	/**
	 * 插入二维码Logo
	 * @param qr_codeBitmap  二维码的bitmap
	 * @param logoBitmap logo的bitmap
	 * @return 返回值：合成logo和二维码好的bitmap
	 */
	public static Bitmap addLogo(Bitmap qr_codeBitmap, Bitmap logoBitmap)throws Exception {
		// Both inputs are only read; the result is a new ARGB_8888 bitmap of the QR code's size,
		// with the QR drawn at the origin and the logo over its centre.
		int qrBmpWidth = qr_codeBitmap.getWidth();
		int qrBmpHeight = qr_codeBitmap.getHeight();
		int logoBmpWidth = logoBitmap.getWidth();
		int logoBmpHeight = logoBitmap.getHeight();

		Bitmap newbmp = Bitmap.createBitmap(qrBmpWidth, qrBmpHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		canvas.drawBitmap(qr_codeBitmap, 0, 0, null);
		// save and restore bracket the scale, so the canvas transform is undone once the logo is
		// drawn.
		canvas.save();
		float scale = 1f;
		// The divisor doubles until the logo fits within a fifth of the QR size in both
		// dimensions, using integer division on the QR sides. With a 500 px QR the limit is 100; a
		// 300 px logo fails at 1 and 2, fits at 4 (75), so scale becomes 0.25.
		while (logoBmpWidth / scale > qrBmpWidth / 5
				|| logoBmpHeight / scale > qrBmpHeight / 5)
			scale = scale * 2;
		scale = 1 / scale;
		// Scaling about the QR centre, combined with drawing the unscaled logo at (qr - logo) / 2,
		// keeps the shrunk logo centred too.
		canvas.scale(scale, scale, qrBmpWidth / 2, qrBmpHeight / 2);
		canvas.drawBitmap(logoBitmap, (qrBmpWidth - logoBmpWidth) / 2,
				(qrBmpHeight - logoBmpHeight) / 2, null);
		canvas.restore();
		return newbmp;
	}

	/**
	 * 替换FONT用于超链接的识别
	 * 
	 * @param value
	 * @return
	 */
	public static String replaceAllWebText(String value) {
		StringBuffer urlsb = new StringBuffer();
		// Newlines become <br> first, and the hidden variant of the span tag is rewritten to the
		// plain one, so both spellings split at the same marker.
		value = value.replaceAll("\n", "<br>").replaceAll(
				"<span style=\"display:none;\" class=\"url_hex_coding\">",
				"<span class=\"url_hex_coding\">");
		// Piece 0 is the text before the first marker and is copied verbatim; every later piece
		// starts with hex-coded text and goes through formatUrlHex.
		String[] values = value.split("<span class=\"url_hex_coding\">");
		for (int i = 0, j = values.length; i < j; i++) {
			if (i > 0) {
				urlsb.append(formatUrlHex(values[i]));
			} else {
				urlsb.append(values[i]);
			}
		}
		return urlsb.toString();
	}

	/**
	 * 地址转换
	 * 
	 * @param value
	 * @return
	 */
	private static String formatUrlHex(String value) {
		// Text before the first closing span is read two characters at a time. Each pair goes to
		// TypeConversionUtil.stringToInteger with radix 16 and the int is cast to one char, so
		// four hex digits give two chars.
		int h = value.indexOf("</span>");
		CharSequence v = value.subSequence(0, h);
		int cvl = v.length();
		int i = 0;
		StringBuffer sb = new StringBuffer();
		while (i < cvl) {
			sb.append((char) TypeConversionUtil.stringToInteger(
					v.subSequence(i, i + 2).toString(), 16));
			i += 2;
		}
		// The 7 skipped after h is the length of "</span>", so the closing tag is dropped and the
		// rest is appended unchanged.
		v = value.subSequence(h + 7, value.length());
		return sb.append(v).toString();
	}

	/**
	 * 获取一个16位的guid
	 * 
	 * @return
	 */
	public static String getGUID() {
		// Builds 16 characters, each picked with equal chance from a decimal digit, an uppercase
		// ASCII letter (65 plus 0 to 25) or a lowercase one (97 plus 0 to 25).
		try {
			StringBuilder builder = new StringBuilder();
			SecureRandom rdm = new SecureRandom();
			int j = 0;
			for (int i = 0; i < 16; i++) {
				j = rdm.nextInt(3);
				switch (j) {
				case 0:
					builder.append(rdm.nextInt(10));
					break;
				case 1:
					builder.append((char) (rdm.nextInt(26) + 65));
					break;
				case 2:
					builder.append((char) (rdm.nextInt(26) + 97));
					break;
				}
			}
			return builder.toString();
		} catch (Exception e) {
			// The fallback is a decimal number from the current millis plus a random int's
			// absolute value, so its length is not 16.
			return ""
					+ (System.currentTimeMillis() + Math.abs(new Random()
							.nextInt()));
		}
	}
	
	/**
	 * 获取一个32位的guid
	 * 
	 * @return
	 */
	public static String getTouristGUID32() {
		try {
			// The prefix "android" plus a 13-digit millis value is 20 characters, leaving 32 - 20
			// = 12 random ones for a 32-character result; if the prefix ever reached 32, newLength
			// would be zero or less and no random part would be added.
			String timeStamp = "android" + System.currentTimeMillis();
			int oldLength = timeStamp.length();
			int newLength = 32-oldLength;
			StringBuilder builder = new StringBuilder();
			SecureRandom rdm = new SecureRandom();
			int j = 0;
			for (int i = 0; i < newLength; i++) {
				j = rdm.nextInt(3);
				switch (j) {
				case 0:
					builder.append(rdm.nextInt(10));
					break;
				case 1:
					builder.append((char) (rdm.nextInt(26) + 65));
					break;
				case 2:
					builder.append((char) (rdm.nextInt(26) + 97));
					break;
				}
			}
			return timeStamp + builder.toString();
		} catch (Exception e) {
			return ""
					+ (System.currentTimeMillis() + Math.abs(new Random()
							.nextInt()));
		}
	}

	/**
	 * 获取一个指定长度的guid
	 * 
	 * @return
	 */
	public static String getGUID(int maxLength) {
		// Same alphabet as getGUID(); a maxLength of zero or less returns an empty string.
		try {
			StringBuilder builder = new StringBuilder();
			SecureRandom rdm = new SecureRandom();
			int j = 0;
			for (int i = 0; i < maxLength; i++) {
				j = rdm.nextInt(3);
				switch (j) {
				case 0:
					builder.append(rdm.nextInt(10));
					break;
				case 1:
					builder.append((char) (rdm.nextInt(26) + 65));
					break;
				case 2:
					builder.append((char) (rdm.nextInt(26) + 97));
					break;
				}
			}
			return builder.toString();
		} catch (Exception e) {
			return ""
					+ (System.currentTimeMillis() + Math.abs(new Random()
							.nextInt()));
		}
	}

	/**
	 * 是否为数字
	 * 
	 * @param str
	 * @return 是数字返回TRUE
	 */
	public static boolean isNumeric(String str) {
		// The whole string must be digits 0 to 9, so an empty string, a sign or a decimal point
		// fails.
		Pattern pattern = Pattern.compile("\\d+");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * Returns the text after the last dot, lowercased: "a/b.JPG" gives "jpg". Anything after the
	 * extension stays attached, so "x.jpg?v=1" gives "jpg?v=1".
	 */
	public static String getLastType(String url) {
		if (url == null || url.equals("")) {
			return "";
		}
		int i = url.lastIndexOf(".");
		if (i == -1) {						
			return "";
		}
		return url.substring(i + 1).toLowerCase();
	}
	
	/**
	 * The extension must equal one of the listed names exactly; both groups return true, and an
	 * empty extension returns false early.
	 */
	public static boolean isPic(String url) {
		String type = getLastType(url);
		if (type.equals("")) {			
			return false;
		}
		if (type.equals("jpg") || type.equals("gif") || type.equals("png")
				|| type.equals("jpeg") || type.equals("bmp")
				|| type.equals("wbmp") || type.equals("ico")
				|| type.equals("jpe")) {
			return true;
		} else {
			if (type.equals("webp") || type.equals("cdr")
					|| type.equals("bin")) {
				return true;
			} else
				return false;
		}
	}
	
	/**
	 * True only for the extensions "3gp" and "mp3".
	 */
	public static boolean is3GP(String url) {
		String type = getLastType(url);
		if (type.equals("3gp") || type.equals("mp3")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将dp转换成px--像素
	 * 
	 * @param context
	 * @param dpVal
	 * @return
	 */
	public static int dp2px(Context context, float dpVal) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 将px转换成dp
	 * 
	 * @param context
	 * @param pxVal
	 * @return
	 */
	public static float px2dp(Context context, int pxVal) {
		// Plain division without rounding, so it does not exactly undo dp2px: 17 px at density 1.5
		// gives about 11.33 dp.
		return pxVal / context.getResources().getDisplayMetrics().density;
	}
	
	/**是否可以加载更多
	 * @param recordsCount
	 * @return
	 */
	public static boolean canLoadMore(int recordsCount,int pagesize)
	{
		// True when the page came back short: 7 records with page size 10 gives true.
		// canLoadMoreEx returns the exact opposite for every input.
		if(recordsCount<pagesize)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean canLoadMoreEx(int recordsCount,int pagesize)
	{
		// True for a full page or more: 10 records with page size 10 gives true.
		if(recordsCount>=pagesize)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**邮箱格式的验证
	 * @param userEmail
	 * @return
	 */
	public static boolean checkEmail(String userEmail) {
		if (TextUtils.isEmpty(userEmail)) {
			return false;
		}
		// The local part allows letters, digits, underscore, hyphen and dot. The domain is either
		// dotted labels or the start of a bracketed dotted quad, ending in 2 to 4 letters or 1 to
		// 3 digits and an optional bracket, so a five-letter final label fails.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userEmail);
		return m.matches();
	}
	
	/**电话格式验证（匹配）
	 * @param phoneNum
	 * @return
	 */
	public static boolean checkPhone(String phoneNum){
		boolean isRight = false;
		try {
			// Accepted only when strictly between 13000000000 and 20000000000, i.e. 11 digits
			// starting 13 to 19, excluding 13000000000 itself; any exception from the conversion
			// counts as invalid.
			long userPhone = TypeConversionUtil.stringToLong(phoneNum);
			if (userPhone > 13000000000L && userPhone < 20000000000L) {
				isRight = true;
			} else {
				isRight = false;
			}
		} catch (Exception e) {
			isRight = false;
		}
		return isRight;
	}
	
	/**身份证安全级别
	 * @param sfz
	 * @return true 低风险 false 高风险 
	 */
	public static boolean checkSafeCode(String sfz) {
		// Each character is converted to a digit; if any conversion throws, the value is reported
		// as low risk (true) without the pattern checks.
		int[] t = new int[sfz.length()];
		try {
			for (int i = 0, j = sfz.length(); i < j; i++) {
				char y = sfz.charAt(i);
				t[i] = TypeConversionUtil.stringToInteger(y);
			}
		} catch (Exception e) {
			return true;
		}
		int d = 0;
		int s = 0;
		int a = 0;
		int b = 0;
		// Counts adjacent pairs that step down by one (s), repeat (a) or step up by one (b). The
		// value is high risk (false) when all n - 1 pairs are of one kind, as in "111111",
		// "654321" or "123456".
		for (int i = 0, j = t.length - 1; i < j; i++) {
			d = t[i] - t[i + 1];
			switch (d) {
			case 1:
				s++;
				break;
			case 0:
				a++;
				break;
			case -1:
				b++;
				break;
			}
		}
		// A one-character value has no pairs, so a equals 0 = length - 1 and the result is false;
		// an empty value compares against -1 and returns true.
		if (a == (sfz.length() - 1)) {
			return false;
		} else {
			if (s == (sfz.length() - 1)) {
				return false;
			} else {
				if (b == (sfz.length() - 1)) {
					return false;
				} else {
					return true;
				}
			}
		}
	}
	
	/**身份证加密
	 * @param userCard
	 */
	public static String encryptIdCARD(String userCard) {
		// Keeps the first four and last three characters and stars the rest, so 18 characters
		// become 4, then 11 stars, then 3. Seven or fewer characters, null and empty come back
		// unchanged.
		if (!TextUtils.isEmpty(userCard)) {
			StringBuilder stringBuilderCard = new StringBuilder();
			if (userCard.length() > 7) {
				stringBuilderCard.append(userCard.substring(0, 4));
				int size = userCard.length() - 7;
				for (int i = 0; i < size; i++) {
					stringBuilderCard.append("*");
				}
				stringBuilderCard.append(userCard.substring(
						userCard.length() - 3, userCard.length()));
			} else {
				stringBuilderCard.append(userCard);
			}
			userCard = stringBuilderCard.toString();
		}
		return userCard;
	}
	
	/**用户名加密
	 * @param userName
	 */
	public static String encryptUserName(String userName) {
		if (userName != null && userName.length() > 0) {
			// Only the first character becomes a star: "tom" gives "*om", and one character gives
			// "*".
			userName = "*" + userName.substring(1, userName.length());
		} else {
			userName = "";
		}
		return userName;
	}
	
	/**电子邮件加密
	 * @param mail
	 */
	public static String encryptEmail(String mail) {
		if (TextUtils.isEmpty(mail)) {
			return "";
		}
		// Splitting "@" alone yields an empty array, which the next check returns unchanged; text
		// after a second "@" is dropped.
		String mails[] = mail.split("@");
		if (mails == null || mails.length <= 0) {
			return mail;
		}
		StringBuilder sb = new StringBuilder();
		if (mails[0].length() > 1) {
			sb.append(mails[0].substring(0, 1));
			sb.append("****");
			sb.append(mails[0].substring(mails[0].length() - 1,
					mails[0].length()));
			sb.append("@");
			// Without an "@" there is no second element; the exception is printed and the result
			// ends in a bare "@", e.g. "abc" gives "a****c@".
			try {
				sb.append(mails[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sb.append(mails[0].toString());
			sb.append("****");
			sb.append("@");
			try {
				sb.append(mails[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mail = sb.toString();
		return mail;
	}
	
	/**访问自己确认长度&@不是4位，则@之前都 ...
	 * @param mail
	 * @return
	 */
	public static String encryptEmail4Point(String mail) {
		if (TextUtils.isEmpty(mail)) {
			return "";
		}
		String mails[] = mail.split("@");
		if (mails == null || mails.length <= 0) {
			return mail;
		}
		StringBuilder sb = new StringBuilder();
		if (mails[0].length() > 4) {
			sb.append(mails[0].substring(0, 3));
			sb.append("...");
			sb.append("@");
			try {
				sb.append(mails[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {			
			sb.append("...");
			sb.append("@");
			try {
				sb.append(mails[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mail = sb.toString();
		return mail;
	}
	
	/**真实姓名加密
	 * @param reanName
	 */
	public static String encryptReanName(String reanName) {
		if (reanName != null && reanName.length() > 0) {
			StringBuilder stringBuilderName = new StringBuilder();
			// Keeps the first and last character with one star per middle character, so "abcd"
			// gives "a**d". Two characters give "a*", and so does a single "a".
			if (reanName.length() > 2) {
				stringBuilderName.append(reanName.substring(0, 1));
				int size = reanName.length() - 2;
				for (int i = 0; i < size; i++) {
					stringBuilderName.append("*");
				}
				stringBuilderName.append(reanName.substring(reanName.length() - 1,
						reanName.length()));
			} else {
				stringBuilderName.append(reanName.substring(0, 1));
				stringBuilderName.append("*");
			}
			return stringBuilderName.toString();
		}
		return "";
	}
	
	/**银行卡加密
	 * @param bankNum
	 * @return
	 */
	public static String encryptBankNum(String bankNum){
		if (!TextUtils.isEmpty(bankNum)) {
			StringBuilder stringBuilderBank = new StringBuilder();
			// Only values longer than 11 characters are masked, keeping the first four and last
			// three: 16 digits become 4 digits, 9 stars, 3 digits.
			if (bankNum.length() > 11) {
				stringBuilderBank.append(bankNum.substring(0, 4));
				int size = bankNum.length() - 7;
				for (int i = 0; i < size; i++) {
					stringBuilderBank.append("*");
				}
				stringBuilderBank.append(bankNum.substring(bankNum.length() - 3,
						bankNum.length()));
			} else {
				stringBuilderBank.append(bankNum);
			}
			bankNum = stringBuilderBank.toString();
		}
		return bankNum;
	}
	
	/**银行卡后三位显示加密
	 * @param bankNum
	 * @return
	 */
	public static String encryptBankNumForShowAfterThree(String bankNum){
		// Three fixed star groups are printed whatever the real length, followed by the last three
		// characters; shorter, null or empty input is returned as is.
		if(!TextUtils.isEmpty(bankNum) && bankNum.length() >= 3){
			return "**** **** **** " + bankNum.substring(bankNum.length() - 3);
		}
		return bankNum;
	}
	
	/**
	 * 手机号码加密 
	 * @param phoneNum
	 * @return
	 */
	public static String encryptPhoneNum(String phoneNum){
		String phone;
		// Only values of exactly 11 characters are masked: positions 3 to 6 become four stars, so
		// "13812345678" gives "138****5678".
		if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11){
			phone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
		}else{
			phone = phoneNum;
		}
		return phone;
	}
	
	/**
	 * 微信号加密
	 * @param wxNum
	 * @return
	 */
	public static String encryptWXNum(@NonNull String wxNum){
		String wx;
		StringBuilder stringBuilderBank = new StringBuilder();
		// Fewer than three characters keep only the first one; otherwise the last three are
		// replaced, so "abcdef" gives "abc****" and "abc" gives "****". An empty string reaches
		// substring(0, 1) and throws StringIndexOutOfBoundsException.
		if(wxNum.length() < 3){
			wx = stringBuilderBank.append(wxNum.substring(0,1)).append("****").toString();
		}else{
			wx = stringBuilderBank.append(wxNum.substring(0,wxNum.length()-3 )).append("****").toString();
		}
		return wx;
	}
	
	/**
	 * 银行卡加空格
	 * @param bankNum
	 * @return
	 */
	public static String formatToBankNum(String bankNum) {
        // Adds a space after each complete group of four, including the last: "12345678" gives
        // "1234 5678 " with a trailing space, while "123456" gives "1234 56".
        return bankNum.replaceAll("(.{4})", "$1 ");
    }
	
	/**
	 * 手机号码加空格
	 * @param phone
	 * @return
	 */
	public static String formatPhoneNum(String phone){
		String formatted;
		// Splits 11-character values 3-4-4, so "13812345678" gives "138 1234 5678"; other lengths
		// are returned unchanged.
		if(!TextUtils.isEmpty(phone) && phone.length() == 11){
			formatted = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
		}else{
			formatted = phone;
		}
		return formatted;
	}
	
	/**获取银行卡后四位
	 * @param bankNum
	 * @return
	 */
	public static String getBankNumAfterFour(String bankNum){
		// Shorter, null or empty input is returned unchanged rather than padded.
		if(!TextUtils.isEmpty(bankNum) && bankNum.length() >= 4){
			return "" + bankNum.substring(bankNum.length() - 4);
		}
		return bankNum;
	}

	/**
	 * 价格格式化为两位小数
	 * @param price
	 * @return
	 */
	public static String decodePriceP2(String price) {
		if (price == null) {
			return "0.00";
		}
		// A value without a dot gets ".00": "12" gives "12.00".
		if (!price.contains(".")) {
			return price + ".00";
		}
		// Only the one-character string "." can reach here, since it must contain a dot.
		if (price.length() == 1) {
			price = price + ".0";
		}
		String[] prices = price.split("\\.");
		// split drops trailing empty strings, so "12." becomes ["12"] and the next check returns
		// "12.00".
		if (prices.length <= 0) {
			return price + ".00";
		}
		if (prices.length == 1) {
			return prices[0] + ".00";
		}
		String decimal = String.valueOf(prices[1]);
		// Extra decimals are cut, not rounded: "12.345" gives "12.34". A single decimal gets a
		// trailing zero: "12.5" gives "12.50".
		if (decimal.length() > 1) {
			return prices[0] + "." + decimal.substring(0, 2);
		}
		return price + "0";
	}
	
	/**
	 * 任务时间处理
	 * @param src
	 * @return
	 */
	public static String taskTime(String src) {
		// Finds up to two numeric runs; a character counts as numeric when
		// TypeConversionUtil.stringToInteger accepts it without throwing. p1 to p2 is the first
		// run and p3 to p4 the second, with p4 defaulting to the end. Each run is wrapped in a
		// fixed-colour font tag and the text around it is kept.
		StringBuffer sb = new StringBuffer();
		int jj = src.length();
		int p1 = -1;
		int p2 = -1;
		int p3 = -1;
		int p4 = -1;
		for (int i = 0; i < jj; i++) {
			try {
				int j = i + 1;
				TypeConversionUtil.stringToInteger(src.substring(i, j));

				if (p1 != -1) {
					if (p3 == -1 && p2 != -1) {
						p3 = i;
					}
				} else {
					p1 = i;
				}
			} catch (Exception e) {
				if (p1 != -1 && p2 == -1) {
					p2 = i;
				} else if (p3 != -1 && p4 == -1) {
					p4 = i;
				}
			}
		}
		// The first run is emitted only if it ended before the string did; input that is numeric
		// from some point to its end leaves p2 at -1 and is returned unchanged.
		if (p1 != -1 && p2 != -2 && p1 != -1 && p2 != -1) {
			sb.append(src.subSequence(0, p1));
			sb.append("<font color='#f74d4d'>");
			sb.append(src.substring(p1, p2));
			sb.append("</font>");
		}
		// When only digits convert, "in 3 days 5 hours" gives p1=3, p2=4, p3=10, p4=11, and both
		// the "3" and the "5" are wrapped. With no second run, the else branch appends everything
		// after the first run instead.
		if (p3 != -1 && p2 != -2) {
			if (p4 == -1) {
				p4 = jj;
			}
			if (p3 != -1 && p4 != -1 && p2 != -1) {
				sb.append(src.substring(p2, p3));
				sb.append("<font color='#f74d4d'>");
				sb.append(src.substring(p3, p4));
				sb.append("</font>");
				sb.append(src.substring(p4, jj));
			}
			return sb.toString();
		} else if (sb.length() > 0 && p2 != -1) {
			sb.append(src.substring(p2, jj));
			return sb.toString();
		}
		return src;
	}

	/**
	 * Format UNIX timestamp to date
	 * 
	 * @param timemillis
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeFormat(long timemillis) {
		// Uses the device's default locale and time zone, so the same millis prints differently
		// across zones; seconds are dropped.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String times = sdr.format(new Date(timemillis));
		return times;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String timeFormatPoint(long time) {
		// Same as timeFormat but with dots between the date fields.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String times = sdr.format(new Date(time));
		return times;
	}

	/**
	 * 检查时间字符串是否合法
	 * @param time 时间字符串，格式必须为：yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static boolean isValidDate(String time) {
		// Non-lenient parsing rejects out-of-range fields such as month 13. parse only has to
		// match a leading prefix, so trailing text after the seconds still passes.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setLenient(false);
		try {
			df.parse(time);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	/**
	 * 计算一个字符串的长度，中文为两位
	 * 
	 * @param s
	 * @return
	 */
	public static int length(String s) {
		int valueLength = 0;
		// Characters inside this range count two and all others count one: "ab" gives 2, and one
		// in-range character plus "ab" gives 4.
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < s.length(); i++) {
			/* 获取一个字符 */
			String temp = s.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}
	
	/**
	 * 生成对应多少个人回答的字符串
	 * @param p1
	 * @param p2
	 * @param color
	 * @return
	 */
	public static String getAnswers(String p1,String p2,String color,int mcolor) {
		// p1 and p2 are each wrapped in a font tag whose colour is mcolor printed as a decimal
		// int, the color text sits between them, and a colon ends the string; "3", "5", " of ",
		// 255 gives <font color=255>3</font> of <font color=255>5</font>:.
		return "<font color=" + String.valueOf(mcolor) + ">" + p1 +"</font>"
				+ color + "<font color=" + String.valueOf(mcolor) + ">" + p2
				+ "</font>" + ":";
	}
}
