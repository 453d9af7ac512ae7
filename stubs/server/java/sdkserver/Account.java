// Stand-in for the SDK's server (sign-in and billing), for tests and the demo: not the real service.
package sdkserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One member as the stand-in server keeps it in memory. Fields are public so tests can read and set them. */
public final class Account {
    public final String memberId;
    /** The login name (userno); a phone registration uses the phone number here. */
    public final String memberNo;
    public String password;
    /** Null until set through memberController/update type 1. */
    public String payPassword;
    public String mobile;
    public String nick;
    public String realName;
    public String idCard;
    public String avatar = "";
    /** Platform coin balance. */
    public BigDecimal amt = BigDecimal.ZERO;
    public BigDecimal gameAmt = BigDecimal.ZERO;
    /** Issued at each login. */
    public String token;
    /** Every role report received on interApi/papaugamemsg, oldest first. */
    public final List<Map<String, String>> roles = new ArrayList<>();

    Account(String memberId, String memberNo, String password, String mobile) {
        this.memberId = memberId;
        this.memberNo = memberNo;
        this.password = password;
        this.mobile = mobile;
    }

    /** The latest role report, or null. */
    public Map<String, String> lastRole() {
        return roles.isEmpty() ? null : new LinkedHashMap<>(roles.get(roles.size() - 1));
    }

    @Override
    public String toString() {
        return "Account{" + memberId + ", " + memberNo + ", mobile=" + mobile + ", nick=" + nick + ", amt=" + amt + "}";
    }
}
