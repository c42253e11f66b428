/*
 * Loads the home data for a child category. It sends a GET with the main and child category codes,
 * then groups the "ageAudios" array into one AgeTagBean per age type, each holding that age type's
 * audios as TagMusicModel items. On success it returns a ChildCategoryResponse over all groups;
 * any other state gives one holding only the state. A missing HTTP response or a caught parse, IO
 * or JSON error gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.AgeAudio;
import com.mitaro.sett.model.AgeTagBean;
import com.mitaro.sett.model.TagMusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.ChildCategoryResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 儿歌首页数据
 * 
 * 
 */
public class ChildCategoryRequest extends BaseRequestPacket {

    /**
     * These fields have package access and are read directly when the URL is built.
     */
    String mainCategoryCode, childCategoryCode;
    public static final String URL_METHOD = "/getChildAudioInfo.do";

    public ChildCategoryRequest(String mainCategoryCode, String childCategoryCode) {
        super();
        this.mainCategoryCode = mainCategoryCode;
        this.childCategoryCode = childCategoryCode;
    }

    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public void setMainCategoryCode(String mainCategoryCode) {
        this.mainCategoryCode = mainCategoryCode;
    }

    public String getChildCategoryCode() {
        return childCategoryCode;
    }

    public void setChildCategoryCode(String childCategoryCode) {
        this.childCategoryCode = childCategoryCode;
    }


    @Override
    public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
        ChildCategoryRequest request = (ChildCategoryRequest) packet;
        // Neither code is URL-encoded, so both must already be URL-safe.
        String url = SERVICE_URL + URL_METHOD + "?mainCategoryCode=" + request.mainCategoryCode + "&childCategoryCode="
                + request.childCategoryCode;
        LogUtil.i("HttpTag", "ChildCategoryRequest url is：" + url);
        HttpResponse response = HttpUtil.dealUrlWithGet(url);
        if (ObjectHelp.isObjectNull(response))
            return null;
        try {
            String result = EntityUtils.toString(response.getEntity());
            LogUtil.i("HttpTag", "ChildCategoryResponce result is：" + result);
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("1")) {
                JSONArray ageAudiosArray = json.getJSONArray("ageAudios");
                ArrayList<AgeTagBean> ageTagBeanList = new ArrayList<AgeTagBean>();
                // stays null when the server sends no age groups
                ChildCategoryResponse responce = null;
                // The outer loop runs once per age group and the inner loop once per audio in that
                // group.
                for (int i = 0; i < ageAudiosArray.length(); i++) {
                    JSONObject object = ageAudiosArray.getJSONObject(i);
                    String ageTypeId = object.getString("ageTypeId");
                    String ageTypeName = object.getString("ageTypeName");
                    AgeAudio ageAudio = new AgeAudio(ageTypeId, ageTypeName);
                    ArrayList<TagMusicModel> musicModels = new ArrayList<TagMusicModel>();
                    JSONArray audioArray = object.getJSONArray("audios");
                    for (int j = 0; j < audioArray.length(); j++) {
                        JSONObject audioObject = audioArray.getJSONObject(j);
                        String audioId = audioObject.getString("audioId");
                        String audioName = audioObject.getString("audioName");
                        String praiseCount = audioObject.getString("rank");
                        String audioHeat = audioObject.getString("popular");
                        String record = ResourceUtil.urlGetAudioRecord(audioId);
                        String mainCategoryCode = request.getMainCategoryCode();
                        // A non-numeric secret throws NumberFormatException, which the catch
                        // blocks below do not handle.
                        int secret = Integer.valueOf(audioObject.getString("secret"));
                        String controlFlag = audioObject.getString("controlFlag");
                        // j + 1 gives a 1-based position inside each age group, so the third audio
                        // of any group gets 3 and the numbering restarts at 1 for the next group.
                        TagMusicModel musicModel =
                                new TagMusicModel(j + 1, audioId, audioName, praiseCount, audioHeat, record,
                                        mainCategoryCode, secret, controlFlag);
                        musicModels.add(musicModel);
                    }
                    AgeTagBean ageTagBean = new AgeTagBean(ageAudio, musicModels);
                    ageTagBeanList.add(ageTagBean);
                    // A new response is built on each pass but always wraps the same growing list,
                    // so the one left after the last pass holds every group.
                    responce = new ChildCategoryResponse(state, ageTagBeanList);
                }
                // With an empty ageAudios array the caller receives null, the same result as a
                // failed request, even though state was "1".
                return responce;
            }
            else {
                return new ChildCategoryResponse(state);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
