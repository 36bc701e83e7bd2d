/*
 * Builds fake chat messages for tests by filling each field with a random pick from string or
 * typed arrays in the app's resources, read through the application context. createRandomMsgs just
 * repeats createRandomMsg. randomGiftName saves its chosen position in selectedGiftIndex and
 * randomGiftResId reads it back, so the name must be drawn before the icon for the two to match by
 * position.
 */
package app.chat;

import android.content.res.TypedArray;

import com.jallalor.livekit.R;
import com.jallalor.livekit.model.MyChatMsg;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description: 生成用于测试的随机聊天消息
 */
public class TestDataGenerator {

    /**
     * 创建一个假的数据列表
     *
     * @return 创建的数据列表
     */
    public static List<MyChatMsg> createRandomMsgs(int count) {
        List<MyChatMsg> mData = new ArrayList<>();
        // A count of zero or less returns an empty list.
        for (int i = 0; i < count; i++) {
            mData.add(createRandomMsg());
        }
        return mData;
    }

    /**
     * 创建一个假的数据
     *
     * @return 返回的一个随机的数据
     */
    public static MyChatMsg createRandomMsg() {
        MyChatMsg msg = new MyChatMsg();
        msg.type = randomMsgType();
        msg.headLight = randomHeadLight();
        msg.content = randomContent();
        msg.systemNews = randomSystemNews();
        msg.activityNews = randomActivityNews();
        msg.sendUserName = randomSendUserName();
        msg.atUserName = randomAtUserName();
        // Must run before the next line, which reuses the index this call picks.
        msg.giftName = randomGiftName();
        msg.giftRes = randomGiftResId();
        msg.giftNum = randomGiftNum();
        return msg;
    }

    /**
     * Picks 0 to 3 evenly, then keeps types 3, 2 and 1 with chance 0.4, 0.8 and 0.7, otherwise
     * returns 0. Overall that gives type 0 at 52.5%, type 1 at 17.5%, type 2 at 20% and type 3 at
     * 10%.
     */
    public static int randomMsgType() {
        Random random = new Random();
        int type = random.nextInt(4);
        // One draw serves all three checks, since only the branch matching type can pass.
        double percent = Math.random();
        // 类型3有40%的概率保留
        if(type == 3 && percent < 0.4f) {
            return type;
        }

        // 类型2有80%的概率保留
        if(type == 2 && percent < 0.8f) {
            return type;
        }

        // 类型1有70%的概率保留
        if(type == 1 && percent < 0.7f) {
            return type;
        }

        // 其余情况返回0
        return 0;
    }

    /**
     * Returns 0, 1 or 2 with equal chance.
     */
    public static int randomHeadLight() {
        Random random = new Random();
        return random.nextInt(3);
    }

    public static String randomSystemNews() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_system_news);
        Random random = new Random();
        // Each resource array must be non-empty, because nextInt(0) throws
        // IllegalArgumentException.
        String newsContent = array[random.nextInt(array.length)];
        return newsContent;
    }


    public static String randomActivityNews() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_activity_news);
        Random random = new Random();
        String newsContent = array[random.nextInt(array.length)];
        return newsContent;
    }

    public static String randomContent() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_content);
        Random random = new Random();
        String newsContent = array[random.nextInt(array.length)];
        return newsContent;
    }

    public static String randomSendUserName() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_usernames);
        Random random = new Random();
        String newsContent = array[random.nextInt(array.length)];
        return newsContent;
    }

    public static String randomAtUserName() {
        // About 35% of messages get an at-name; the rest get null.
        double rate = Math.random();
        if(rate <= 0.35f){
            String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_atusernames);
            Random random = new Random();
            String newsContent = array[random.nextInt(array.length)];
            return newsContent;
        }else{
            return null;
        }
    }

    public static String randomGiftName() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_giftname);
        Random random = new Random();
        selectedGiftIndex = random.nextInt(array.length);
        return array[selectedGiftIndex];
    }

    /**
     * Shared between randomGiftName and randomGiftResId; it is 0 until randomGiftName first runs.
     */
    public static int selectedGiftIndex;
    public static int randomGiftResId() {
        TypedArray array = BaseApplication.getContext().getResources().obtainTypedArray(R.array.test_giftid);
        int[] resIds = new int[array.length()];
        for (int i = 0; i < resIds.length; i++) {
            // Entries that are not resource references come back as 0.
            resIds[i] = array.getResourceId(i, 0);
        }
        // Recycled once the ids have been copied into the plain array.
        array.recycle();
        return resIds[selectedGiftIndex];
    }

    public static String randomGiftNum() {
        String[] array = BaseApplication.getContext().getResources().getStringArray(R.array.test_giftnum);
        Random random = new Random();
        String giftNumStr = array[random.nextInt(array.length)];
        return giftNumStr;
    }
}
