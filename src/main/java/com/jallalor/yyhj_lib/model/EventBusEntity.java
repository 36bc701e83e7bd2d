/*
 * Holds many public mutable fields and no methods, so any code holding an instance reads and
 * writes them directly. Each use fills only the fields it needs; the rest keep Java defaults (0,
 * false or null). systemMsgNum and rongIMMsgNum are also set to 0 explicitly.
 */
package com.jallalor.yyhj_lib.model;

import android.graphics.Rect;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class EventBusEntity {

    public int systemMsgNum = 0;
    public int rongIMMsgNum = 0;
    public int userid;
    public String sn;
    public int dynamicId;
    public String uuid;
    public String inviterUserId;//对方用户id
    public int inviteType;
    public int messageId;//消息id
    public int goddessGameId;
    public int goddessGameLastId;
    public int type;
    public String recordVoicePath;//语音路径
    public long recordVoiceTime;//语音录制时长
    public String thirdInfo;//第三方信息
    public String uniqueId;
    /**
     * game and localMediaResult hold list references. Changing a list after assigning it changes
     * what every holder of this instance sees.
     */
    public List<GameBean> game;
    public String stillPath;
    public String commentConent;//评论内容
    public String productId;
    public String chatTargetId;
    public String chatTargetName;
    public boolean bHideBg;
    public boolean bShowGoddessGame;
    public boolean bToHome;
    public ArrayList<LocalMedia> localMediaResult;

    public long myDiamond;
    public String declarationOfFriendship;
    public String sendMsgContent;


    public long duration;
    public int emoticonId;


    public long propDiamond;
    public Uri avatarUri; //头像

    public Rect rect;
}
