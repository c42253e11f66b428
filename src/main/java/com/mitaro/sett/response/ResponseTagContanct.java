/*
 * Holds string constants for field keys, many of which equal field names of the response classes
 * in this package. Because they are public static final String constants, Java inlines their
 * values into the code that uses them, so changing a value requires recompiling that code as well.
 */
package com.mitaro.sett.response;

public class ResponseTagContanct {
    /**
     * Equals the name of the state field in BaseResponsePacket.
     */
    public final static String ITEM_STATE = "state";
    public final static String ITEM_MSG = "msg";
    public final static String ITEM_FLAG = "flag";

    public final static String ITEM_AUDIOS = "audios";
    public final static String ITEM_AUDIOCOMMENT = "audioComment";
    public final static String ITEM_AUDIODESC = "audioDesc";
    public final static String ITEM_AGEAUDIOS = "ageAudios";
    /**
     * The keys userId, childName, childBir, qq and address equal field names in LoginResponse.
     */
    public final static String ITEM_USERID = "userId";
    public final static String ITEM_CHILD_NAME = "childName";
    public final static String ITEM_CHILDBIR = "childBir";
    public final static String ITEM_QQ = "qq";
    public final static String ITEM_ADDRESS = "address";
    public final static String ITEM_CHILD_AGETYPEID = "ageTypeId";
    public final static String ITEM_CHILD_AGETYPENAME = "ageTypeName";
    public final static String ITEM_CHILD_MINIPICPATH = "miniPicPath";
    public final static String ITEM_CHILD_AUDIOID = "audioId";
    public final static String ITEM_CHILD_AUDIONAME = "audioName";
    public final static String ITEM_CHILD_POPULAR = "popular";
    public final static String ITEM_CHILD_ISSHOWTOP = "isShowTop";
    public final static String ITEM_AUDIOPATH = "audioPath";
    public final static String ITEM_CHILD_NEWID = "id";
    public final static String ITEM_CHILD_NEWCOUNT = "count";
    /**
     * The key is the literal "newrecode", which differs from the constant's name, so lookups
     * depend on this exact value.
     */
    public final static String ITEM_CHILD_NEWRECORD = "newrecode";


    /**
     * ITEM_COLLECTID and ITEM_CHILD_COLLECTID hold the same string, so either one finds the same
     * key.
     */
    public final static String ITEM_COLLECTID = "collectId";
    public final static String ITEM_CHILD_COLLECTID = "collectId";
    public final static String ITEM_CHILD_COLLECTNAME = "collectName";

    public final static String ITEM_CHILD_DEVICEPRICE = "devicePrice";

    /*专题的详情*/
    public final static String ITEM_PAGECOUNT = "pageCount";
    /**
     * Same value as ITEM_CHILD_TITLE; title, content and from below equal the String field names
     * of SepcialDetailResponse.
     */
    public final static String ITEM_TITLE = "title";
    public final static String ITEM_CHILD_TITLE = "title";
    public final static String ITEM_CONTENT = "content";
    public final static String ITEM_FROM = "from";
    public final static String ITEM_DEVICES = "devices";


    /*标签列表*/
    public final static String ITEM_TAGS = "tags";
    /**
     * tagId and tagName are kept separate from the list key tags above, and each constant holds
     * its own distinct string.
     */
    public final static String ITEM_CHILD_TAGID = "tagId";
    public final static String ITEM_CHILD_TAGNAME = "tagName";
    public final static String ITEM_CHILD_RANK = "rank";
    public final static String ITEM_CHILD_CONTROLFLAG = "controlFlag";




    public final static String ITEM_CHILD_MAINCATEGORYCODE = "mainCategoryCode";










    /**
     * The device keys share the deviceX naming pattern; devicePrice is declared separately above.
     */
    public final static String ITEM_CHILD_DEVICEID = "deviceId";
    public final static String ITEM_CHILD_DEVICENAME = "deviceName";
    public final static String ITEM_CHILD_DEVICEPICPATH = "devicePicPath";
    public final static String ITEM_CHILD_DATE = "date";
    /*销售单中搭配商品*/
    public final static String ITEM_CHILD_URLPATH = "urlPath";
    public final static String ITEM_CHILD_PICPATH = "picPath";

    public final static String ITEM_CHILD_SECRET = "secret";
    public final static String ITEM_CHILD_NUM = "num";



    public final static String ITEM_BIGPICPATH = "bigPicPath";
    public final static String ITEM_CHILD_ADVERTISINGID = "advertisingId";




    /*专题包含的文章*/
    public final static String ITEM_ARTICLES = "articles";
    public final static String ITEM_CHILD_ARTICLEID = "articleId";

    /**
     * advertisings and collects are list keys, declared beside the other list keys tags, articles
     * and devices.
     */
    public final static String ITEM_ADVERTISINGS = "advertisings";
    public final static String ITEM_COLLECTS = "collects";
    public final static String ITEM_LENGTH ="length";
    /**
     * Equals the desc field name in DeviceDetailRespose.
     */
    public final static String ITEM_DESC ="desc";

    //用户真实姓名
    public final static String ITEM_REALNAME = "realName";

    /**
     * verifyStatus and unPassReason equal the LoginResponse field names, matching that class's
     * getters.
     */
    public final static String ITEM_VERIFY_STATUS = "verifyStatus";

    public final static String ITEM_VERITY_UNPASS_REASON = "unPassReason";
    //产品码
    public final static String ITEM_PRODUCT_CODE = "productCode";
    //购买人
    public final static String ITEM_BUY_PERSON = "buyPerson";
    //购买人手机号
    public final static String ITEM_BUY_PERSON_PHONE = "buyPersonPhone";

}
