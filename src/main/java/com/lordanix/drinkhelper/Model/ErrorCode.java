/*
 * Pairs server result codes with readable messages. getDescription(String) looks a code up across
 * all constants. The setters and setContent change the fields of the enum constants themselves.
 * Each constant is a single shared instance, so any change is seen across the whole process.
 */
package com.lordanix.drinkhelper.Model;

public enum ErrorCode {


    WINE_SUCCESS("0", "SUCCESS"),
    SUCCESS("00-00", "操作成功"),
    FAIL("04-05", "操作失败"),
    UNKNOWN_ERR("99-99", "未知错误"),
    NO_LOGIN("08-08", "Token国企"),
    PARAM_ERR("01-01", "参数错误"),
    PARAM_FORMAT_ERR("01-02", "400：请求参数格式错误"),
    PARAM_DECRYPT_ERR("01-03", "解密参数异常"),
    RESULT_ERR("02-01", "返回结果错误"),
    AUTH_ERR("03-01", "403:授权失败，无法访问该资源"),
    AUTH_VALIDATE_FAIL("03-02", "非法请求"),
    PAYPASSWORD_ERROR("13", "支付密码错误"),
    THIRD_INVOKE_ERR("05-01", "调用第三方接口异常");

    private String code;
    private String description;

    ErrorCode(String code, String description) {
        this.code = code;
        this.description = description;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Scans the constants in declaration order and returns the description of the first one whose
     * code equals errCode, or null if none match. For example, "01-01" gives PARAM_ERR's text, and
     * "13" gives PAYPASSWORD_ERROR's text. A null errCode throws NullPointerException, because
     * equals is called on it.
     */
    public static String getDescription(String errCode) {
        ErrorCode[] errorCodes = ErrorCode.values();
        String desc = null;
        for (ErrorCode errorCode : errorCodes) {
            if (errCode.equals(errorCode.getCode())) {
                desc = errorCode.getDescription();
                break;
            }
        }
        return desc;
    }

    /**
     * Overwrites both fields of the given constant, and every later getDescription lookup sees the
     * new values. If this gives two constants the same code, the one declared earlier wins the
     * lookup.
     */
    public static void setContent(ErrorCode code, String errCode, String desc) {
        code.setCode(errCode);
        code.setDescription(desc);
    }


}
