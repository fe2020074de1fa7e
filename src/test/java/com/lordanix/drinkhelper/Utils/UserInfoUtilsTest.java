package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

    private static String stored(String key) {
        return PreferenceUtils.getValue(DrinkHelperApplication.getInstance(), "store_pet_qa", key, null);
    }

    @Test
    public void loggedInUserIsStoredAndReadBack() throws Exception {
        UserInfo user = UserInfoUtils.getUser();
        user.setTerminalId("13800138000");
        OutputLoginVo login = CommonUtils.analyzeJson(
                "{\"flag\":\"00-00\",\"token\":\"tok\",\"userId\":7,\"nickName\":\"酒友\",\"avatar\":\"http://x/a.png\"}",
                OutputLoginVo.class);

        UserInfoUtils.readAccountInfo(user, login);

        UserInfo read = (UserInfo) SerializableUtils.str2Obj(stored("USERINFO"));
        assertEquals("tok", read.getToken());
        assertEquals(7L, read.getUserId());
        assertEquals("酒友", read.getNickName());
        assertEquals("13800138000", stored("TERMINAL_ID"));
        assertEquals("http://x/a.png", stored("HEAD_IMG"));

        UserInfoUtils.logout();
        assertNull(stored("USERINFO"));
        assertEquals(0L, UserInfoUtils.getUser().getUserId());
    }

    @Test
    public void shortPreferenceFormsShareTheAppFile() {
        PreferenceUtils.saveValue("OrderPhone", "13900139000");
        assertEquals("13900139000", PreferenceUtils.getString("OrderPhone"));
        assertEquals("13900139000", PreferenceUtils.getValue(DrinkHelperApplication.getInstance(),
                "store_pet_qa", "OrderPhone", ""));
        assertEquals("", PreferenceUtils.getValue("nothing"));
    }
}
