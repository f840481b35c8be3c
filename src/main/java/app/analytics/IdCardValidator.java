/*
 * Checks an identity number string and returns a decoded message string for the first check it
 * fails, or a final decoded string if it passes them all. verifyIdCard builds a 17-character body
 * from an 18- or 15-character input and tests it with isDigitsOnly. It then reads the birth year,
 * month and day from the body and tests them with isDateFormat, the current time and fixed ranges.
 * Next it looks up the first two body characters in the getProvinceCodes table and compares a
 * weighted-sum check character with the input's last character. Any exception inside these steps
 * is caught and turned into a message.
 */
package app.analytics;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证号码校验工具类</br>
 * </br>
 * 功能：（1）身份证必须是15位或者18位</br>
 * （2）身份证除最后一位校验位外其余位必须为数字</br>
 * （3）身份证出生日期验证，并校验合法性</br>
 * （4）验证身份证省份是否合法</br>
 * （5）如果是18位身份证号码，验证最后一位校验位是否合法</br>
 */
public class IdCardValidator {

    /**
     * 身份证校验
     * @param idCard 待校验的身份证号码
     * @return 校验结果信息
     */
    public static String verifyIdCard(String idCard) {
        // Holds 11 check characters, one for each possible value of the weighted sum modulo 11 (0
        // through 10), so every remainder selects an entry.
        String[] validateCode = {StringDecoder.decode(new byte[]{},233), StringDecoder2.decode(new byte[]{},26), StringDecoder2.decode(new byte[]{},225), StringDecoder.decode(new byte[]{},20), StringDecoder.decode(new byte[]{},192), StringDecoder.decode(new byte[]{},67), StringDecoder.decode(new byte[]{},140), StringDecoder2.decode(new byte[]{},225), StringDecoder2.decode(new byte[]{},228), StringDecoder.decode(new byte[]{},56), StringDecoder2.decode(new byte[]{},9)};
        // Holds 17 weights, one per body position. Each entry is passed to Integer.parseInt in the
        // loop, so one that is not integer text throws and is caught below.
        String[] fourteenCode = {StringDecoder2.decode(new byte[]{},226), StringDecoder2.decode(new byte[]{},222), StringDecoder2.decode(new byte[]{},20), StringDecoder2.decode(new byte[]{},17), StringDecoder.decode(new byte[]{},11), StringDecoder.decode(new byte[]{},178), StringDecoder.decode(new byte[]{},99), StringDecoder.decode(new byte[]{},68), StringDecoder2.decode(new byte[]{},160), StringDecoder.decode(new byte[]{},226), StringDecoder.decode(new byte[]{},36), StringDecoder.decode(new byte[]{},57), StringDecoder2.decode(new byte[]{},180), StringDecoder2.decode(new byte[]{},215), StringDecoder2.decode(new byte[]{},64), StringDecoder.decode(new byte[]{},134), StringDecoder.decode(new byte[]{},201)};
        // 验证身份证长度是否为15位或者18位
        try {
            // Since && binds tighter than ||, this reads as null, or neither 15 nor 18 long. The
            // null test comes first, so length() is never called on null.
            if (idCard == null || idCard.length() != 15 && idCard.length() != 18) {
                return StringDecoder2.decode(new byte[]{},114);
            }
            // 取身份证主体部分并验证格式
            String idCardNum = "";
            // An 18-character input gives its first 17 characters, which leaves out the trailing
            // check character compared at the end.
            if (idCard.length() == 18) { // 18位身份证验证
                idCardNum = idCard.substring(0, 17);
            } else if (idCard.length() == 15) { // 15位身份证验证
                // A 15-character input gets a decoded segment inserted after its first six
                // characters. The date offsets and the 17-step loop below expect the result to be
                // a 17-character body; if it is shorter, charAt throws and the catch handles it.
                idCardNum = idCard.substring(0, 6) + StringDecoder2.decode(new byte[]{},208) + idCard.substring(6, 15);
            }
            if (!isDigitsOnly(idCardNum)) {
                return StringDecoder.decode(new byte[]{},180);
            }

            // 验证出生日期年月日
            String birthYear = idCardNum.substring(6, 10);
            // The birth date is read at fixed body offsets: year from 6 to 10, month from 10 to 12
            // and day from 12 to 14.
            String birthMonth = idCardNum.substring(10, 12);
            String birthDay = idCardNum.substring(12, 14);

            // The three parts are joined with decoded separators and the whole string must match
            // the isDateFormat pattern.
            if (!isDateFormat(birthYear + StringDecoder.decode(new byte[]{},125) + birthMonth + StringDecoder.decode(new byte[]{},68) + birthDay)) {
                return StringDecoder2.decode(new byte[]{},56);
            }

            GregorianCalendar gc = new GregorianCalendar();
            // The check fails if the birth year is more than 150 years before the current year, or
            // if the parsed birth date is later than now, which makes the difference negative. If
            // parsing fails, the ParseException goes to the catch block.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{},147));

            // 年龄超过150岁或出生日期晚于当前时间
            if (gc.get(Calendar.YEAR) - Integer.parseInt(birthYear) > 150 || (gc.getTime().getTime() - sdf.parse(birthYear + StringDecoder2.decode(new byte[]{},152) + birthMonth + StringDecoder2.decode(new byte[]{},6) + birthDay).getTime()) < 0) {
                return StringDecoder2.decode(new byte[]{},136);
            }
            // The month must fall between 1 and 12, and the day between 1 and 31. These tests work
            // on parsed numbers, so leading zeros such as "07" are accepted.
            if (Integer.parseInt(birthMonth) > 12 || Integer.parseInt(birthMonth) == 0) {
                return StringDecoder.decode(new byte[]{},69);
            }
            if (Integer.parseInt(birthDay) > 31 || Integer.parseInt(birthDay) == 0) {
                return StringDecoder.decode(new byte[]{},119);
            }
            // 验证省份
            if (getProvinceCodes().get(idCardNum.substring(0, 2)) == null) {
                return StringDecoder2.decode(new byte[]{},213);
            }
            // 前17位加权求和，按余数取校验码
            int idSize = 0;
            // Each body digit is multiplied by the weight at the same position and the products
            // are added. For example, a sum of 23 gives 23 % 11 = 1, which selects
            // validateCode[1].
            for (int i = 0; i < 17; i++) {
                idSize += Integer.parseInt(String.valueOf(idCardNum.charAt(i))) * Integer.parseInt(fourteenCode[i]);
            }
            // A 15-character input also gets a check character, but it is compared only when the
            // input is 18 characters long, so a 15-character input that gets this far passes.
            String result = idCardNum + validateCode[idSize % 11];
            if (idCard.length() == 18 && !result.equals(idCard)) {
                return StringDecoder.decode(new byte[]{},116);
            }
        } catch (Exception e) {
            // The date-format failure above returns the same decoded message, so a caller cannot
            // tell a thrown exception from a bad date string.
            e.printStackTrace();
            return StringDecoder2.decode(new byte[]{},56);
        }
        return StringDecoder.decode(new byte[]{},3);
    }

    /**
     * 校验出生日期字符串
     *
     * @param str 出生日期字符串
     * @return 合法：true;不合法:false
     */
    public static boolean isDateFormat(String str) {
        // The pattern is compiled again on every call. matches() requires the whole string to
        // match, not just part of it.
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{},12));
        Matcher match = pattern.matcher(str);
        if (match.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 身份证前两位的地区代码表
     * @return 地区代码集合
     */
    public static Hashtable getProvinceCodes() {
        // A new table is built on each call with decoded keys and values. A put with a key that is
        // already present replaces the earlier value.
        Hashtable provinceCode = new Hashtable();
        provinceCode.put(StringDecoder2.decode(new byte[]{},27), StringDecoder2.decode(new byte[]{},221));
        provinceCode.put(StringDecoder.decode(new byte[]{},191), StringDecoder.decode(new byte[]{},227));
        provinceCode.put(StringDecoder2.decode(new byte[]{},128), StringDecoder.decode(new byte[]{},229));
        provinceCode.put(StringDecoder2.decode(new byte[]{},122), StringDecoder2.decode(new byte[]{},133));
        provinceCode.put(StringDecoder.decode(new byte[]{},125), StringDecoder2.decode(new byte[]{},220));
        provinceCode.put(StringDecoder.decode(new byte[]{},61), StringDecoder2.decode(new byte[]{},2));
        provinceCode.put(StringDecoder.decode(new byte[]{},110), StringDecoder.decode(new byte[]{},209));
        provinceCode.put(StringDecoder.decode(new byte[]{},204), StringDecoder2.decode(new byte[]{},113));
        provinceCode.put(StringDecoder.decode(new byte[]{},94), StringDecoder.decode(new byte[]{},248));
        provinceCode.put(StringDecoder.decode(new byte[]{},246), StringDecoder2.decode(new byte[]{},92));
        provinceCode.put(StringDecoder2.decode(new byte[]{},132), StringDecoder2.decode(new byte[]{},132));
        provinceCode.put(StringDecoder.decode(new byte[]{},0), StringDecoder.decode(new byte[]{},45));
        provinceCode.put(StringDecoder.decode(new byte[]{},95), StringDecoder.decode(new byte[]{},82));
        provinceCode.put(StringDecoder.decode(new byte[]{},0), StringDecoder.decode(new byte[]{},115));
        provinceCode.put(StringDecoder.decode(new byte[]{},38), StringDecoder.decode(new byte[]{},153));
        provinceCode.put(StringDecoder.decode(new byte[]{},247), StringDecoder.decode(new byte[]{},83));
        provinceCode.put(StringDecoder.decode(new byte[]{},210), StringDecoder2.decode(new byte[]{},23));
        provinceCode.put(StringDecoder.decode(new byte[]{},98), StringDecoder2.decode(new byte[]{},178));
        provinceCode.put(StringDecoder.decode(new byte[]{},132), StringDecoder2.decode(new byte[]{},231));
        provinceCode.put(StringDecoder2.decode(new byte[]{},109), StringDecoder.decode(new byte[]{},229));
        provinceCode.put(StringDecoder.decode(new byte[]{},131), StringDecoder.decode(new byte[]{},94));
        provinceCode.put(StringDecoder2.decode(new byte[]{},214), StringDecoder2.decode(new byte[]{},135));
        provinceCode.put(StringDecoder2.decode(new byte[]{},44), StringDecoder2.decode(new byte[]{},159));
        provinceCode.put(StringDecoder2.decode(new byte[]{},189), StringDecoder2.decode(new byte[]{},251));
        provinceCode.put(StringDecoder.decode(new byte[]{},50), StringDecoder.decode(new byte[]{},157));
        provinceCode.put(StringDecoder2.decode(new byte[]{},104), StringDecoder2.decode(new byte[]{},81));
        provinceCode.put(StringDecoder2.decode(new byte[]{},141), StringDecoder2.decode(new byte[]{},175));
        provinceCode.put(StringDecoder2.decode(new byte[]{},212), StringDecoder2.decode(new byte[]{},137));
        provinceCode.put(StringDecoder2.decode(new byte[]{},14), StringDecoder2.decode(new byte[]{},131));
        provinceCode.put(StringDecoder.decode(new byte[]{},125), StringDecoder.decode(new byte[]{},11));
        provinceCode.put(StringDecoder.decode(new byte[]{},239), StringDecoder.decode(new byte[]{},100));
        provinceCode.put(StringDecoder2.decode(new byte[]{},109), StringDecoder.decode(new byte[]{},57));
        provinceCode.put(StringDecoder2.decode(new byte[]{},91), StringDecoder2.decode(new byte[]{},24));
        provinceCode.put(StringDecoder.decode(new byte[]{},82), StringDecoder2.decode(new byte[]{},182));
        provinceCode.put(StringDecoder2.decode(new byte[]{},227), StringDecoder2.decode(new byte[]{},189));
        return provinceCode;
    }

    /**
     * 校验身份证号主体部分
     *
     * @param str 身份证号主体部分
     * @return 合法：true;不合法:false
     */
    public static boolean isDigitsOnly(String str) {
        // matches() tests the whole body against the decoded pattern. A failing body stops
        // verifyIdCard before any of the date or checksum steps run.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{},8));
        Matcher match = pattern.matcher(str);
        if (match.matches()) {
            return true;
        }
        return false;
    }
}
