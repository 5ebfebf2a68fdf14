/*
 * Holds one UserInfoData in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.response.UserInfoData;

public class UserInfoHolder {
    public UserInfoData userInfo;

    public UserInfoHolder(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }
}
