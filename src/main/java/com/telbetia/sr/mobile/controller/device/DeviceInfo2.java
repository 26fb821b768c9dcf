/*
 * Builds a device description from a server JSON object whose "productcontent" value is itself a
 * JSON string, parsed a second time into the product object that feeds nearly every field. The
 * constructor walks that product object section by section, each in its own try block, so a
 * missing or malformed section leaves only its own fields at their defaults while the rest still
 * load. A bad device id, an absent "deviceid" or "productcontent", or unparsable product text
 * makes the constructor throw. Afterwards the object is read through getters, and the nested
 * ProductInfo and WifiConnectMethod types hold parsed sub-structures.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.telbetia.sr.mobile.controller.shared.FrameSequence;
import json2.GsonHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo2 {
  private int enableTag;
  private String disableHint;
  private String deviceId;
  /**
   * Null when sn_rule_list is absent or cannot be parsed into reply rules.
   */
  private ArrayList<ReplyRule> snRules;
  private String model;
  private ProductInfo productInfo;
  private FeedbackAnswerConfig feedbackAnswer;
  private boolean showDeviceCodes;
  private String productSeries;
  private boolean onlyBindUserCanUnbind;
  private String deviceInfoCode;
  private List<String> onlyBindUserHints;
  private boolean needLoginCyvabex;
  private String groupChatName;
  private String nameForConnect;
  private String iconForConnect;

  private String connectWifiDesc;
  private String connectWifiPic;
  private String enterConnectMode;
  private String enterConnectModeHint;
  private String connectFailOtherMethod;
  /**
   * Starts true, so the hot-spot guide stays on unless the product JSON gives a readable zero for
   * it.
   */
  private boolean hasHotSpotGuide = true;
  private String qrCodeConnectPic;
  private String pictureForBind;
  private String nickName;
  private String nickNamePlaceholder;

  /**
   * Stays null whenever any required key of device_icon is missing or unreadable.
   */
  private FrameSequence iconFrames;
  private String currentIcon;
  private String deviceName;
  private String skinName;
  private String chatDecodeAlgorithm;
  private String scanQrCodeAction;
  private boolean requiredCreatorBinderSame;
  private boolean support5G;
  private ArrayList<WifiConnectMethod> wifiConnectMethods;

  private boolean repairOnSite;
  private String brandName;
  private boolean havePriceList;
  private boolean supportImageMessage;
  /**
   * Fallback for productSeries and groupChatName when their keys are missing or unreadable.
   */
  public static final String EMPTY = "";

  /**
   * Retained only in source, so this annotation leaves no trace in compiled classes or at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DeviceMarker {

  }

  public static final String DEVICE_ID_KEY = "device_id";
  public static final String DEVICE_SN_KEY = "device_sn";
  public static final String TYPE_QR_CODE = "qr_code";
  public static final String TYPE_QR_CODE_V2 = "qr_code_v2";
  public static final String TYPE_BLE = "ble";
  public static final String TYPE_AP = "ap";

  public static final int MODE_NONE = 0;
  public static final int MODE_FIRST = 1;
  public static final int MODE_SECOND = 2;

  /**
   * Package-private, so only code in this package builds instances from the raw JSON object.
   */
  DeviceInfo2(JsonObject object) {
    // Runs outside any try block, so a missing "deviceid" or one without the "v1_" prefix aborts
    // construction.
    setDeviceId(parseDeviceId(object.get("deviceid").getAsString()));

    String productInfo = object.get("productcontent").getAsString();
    // The product content arrives as a JSON string inside the outer object and is parsed again
    // here. This parse also sits outside any try block, so invalid JSON text throws out of the
    // constructor.
    JsonObject product = new GsonHelper().create().fromJson(productInfo, JsonObject.class);
    // Animated device icon frames
    try {
      JsonObject deviceIcon = product.get("device_icon").getAsJsonObject();
      String prefix = deviceIcon.get("prefix").getAsString();
      String suffix = deviceIcon.get("suffix").getAsString();
      int start = deviceIcon.get("frame_start").getAsInt();
      int count = deviceIcon.get("frame_count").getAsInt();
      // Seconds become milliseconds by truncating each product on its own. A frame_duration of 0.1
      // gives 100 ms, and with an animate_interval of 2.0 the first frame lasts 100 + 2000 = 2100
      // ms.
      float frameDuration = deviceIcon.get("frame_duration").getAsFloat();
      int repeat = deviceIcon.get("repeat").getAsInt();
      float animateInterval = deviceIcon.get("animate_interval").getAsFloat();
      FrameSequence frames = new FrameSequence(count);
      // A repeat of zero makes the sequence play once. Any other value leaves it looping.
      frames.setOneShot(repeat == 0);
      // Indexes run from start up to count inclusive. With prefix "icon_", suffix ".png", start 1
      // and count 3, the frames are icon_1.png, icon_2.png and icon_3.png.
      for (int i = start; i <= count; i++) {
        String frame = prefix + i + suffix;
        if (i == start) {
          // the first frame also holds the pause between animation rounds
          frames.addFrame(frame, (int) (frameDuration * 1000) + (int) (animateInterval * 1000));
        } else {
          frames.addFrame(frame, (int) (frameDuration * 1000));
        }
      }
      // Frames are stored before icon_index is read, so a missing icon_index keeps the animation
      // but leaves currentIcon null.
      setIconFrames(frames);
      int currentIcon = deviceIcon.get("icon_index").getAsInt();
      setCurrentIcon(prefix + currentIcon + suffix);
    } catch (Exception e) {
    }

    // Each block from here reads one product key. A missing key makes product.get return null and
    // the following call throw; the empty catch swallows that and leaves the field null.
    try {
      setDeviceName(product.get("device_name").getAsString());
    } catch (Exception e) {
    }

    try {
      setSkinName(product.get("skin_name").getAsString());
    } catch (Exception e) {
    }

    try {
      setNickName(product.get("device_nick_name").getAsString());
    } catch (Exception e) {
    }

    try {
      setNickNamePlaceholder(product.get("device_nick_name_place_holder").getAsString());
    } catch (Exception e) {
    }

    try {
      setNameForConnect(product.get("device_name_for_connect").getAsString());
    } catch (Exception e) {
    }

    try {
      setIconForConnect(product.get("device_icon_for_connect").getAsString());
    } catch (Exception e) {
    }

    try {
      setConnectWifiDesc(product.get("device_connect_wifi_desc").getAsString());
    } catch (Exception e) {
    }

    try {
      setConnectWifiPic(product.get("device_connect_wifi_pic").getAsString());
    } catch (Exception e) {
    }

    try {
      setEnterConnectMode(product.get("device_enter_connect_mode").getAsString());
    } catch (Exception e) {
    }

    try {
      setEnterConnectModeHint(product.get("device_enter_connect_mode_hint").getAsString());
    } catch (Exception e) {
    }

    try {
      setConnectFailOtherMethod(product.get("device_connect_fail_other_method").getAsString());
    } catch (Exception e) {
    }

    try {
      // Any nonzero integer enables the guide. If the key is missing or unreadable, the field
      // keeps its initial true.
      setHasHotSpotGuide(product.get("device_has_hot_spot_guide").getAsInt() != 0);
    } catch (Exception e) {
    }

    try {
      setQrCodeConnectPic(product.get("qr_code_connect_pic").getAsString());
    } catch (Exception e) {
    }

    try {
      setPictureForBind(product.get("device_picture_for_bind").getAsString());
    } catch (Exception e) {
    }

    try {
      setChatDecodeAlgorithm(product.get("device_chat_decode_algorithm").getAsString());
    } catch (Exception e) {
    }

    try {
      setScanQrCodeAction(product.get("scan_qr_code_action").getAsString());
    } catch (Exception e) {
    }
    try{
      // JSON flags given as integers become booleans by comparing with zero, so 1 and 5 both mean
      // true.
      setSupport5G(product.get("support_5G").getAsInt() != 0);
    }catch (Exception e){
    }
    try {
      // The list is assigned only after every entry parses. One entry lacking "type" or
      // "phone_hotspot" drops the whole list and leaves wifiConnectMethods null.
      JsonArray methods = product.get("connect_wifi_method_list").getAsJsonArray();
      ArrayList<WifiConnectMethod> list = new ArrayList<>();
      for (int i = 0; i < methods.size(); i++) {
        JsonObject item = methods.get(i).getAsJsonObject();
        WifiConnectMethod method = new WifiConnectMethod();
        method.setType(item.get("type").getAsString());
        method.setPhoneHotspot(item.get("phone_hotspot").getAsInt());
        // Optional keys are checked for presence and primitive type first, so their absence does
        // not abort the list. Missing values keep enableInputSsid false and showFirstDialog true.
        if (item.get("enable_input_ssid") != null && item.get("enable_input_ssid").isJsonPrimitive()) {
          method.setEnableInputSsid(item.get("enable_input_ssid").getAsInt() != 0);
        }
        if (item.get("show_connect_wifi_first_dialog") != null && item.get("show_connect_wifi_first_dialog").isJsonPrimitive()) {
          method.setShowFirstDialog(item.get("show_connect_wifi_first_dialog").getAsInt() != 0);
        }
        list.add(method);
      }
      setWifiConnectMethods(list);
    } catch (Exception e) {
    }

    try {
      setRequiredCreatorBinderSame(product.get("required_creator_binder_same").getAsInt() != 0);
    } catch (Exception e) {
    }

    try {
      // enable_tag and disable_hint are required for this section. If either fails, nothing below
      // in the block is read, including have_price_list.
      JsonObject repairInfo = product.get("repair_info").getAsJsonObject();
      setEnableTag(repairInfo.get("enable_tag").getAsInt());
      setDisableHint(repairInfo.get("disable_hint").getAsString());

      // Model, brand and on-site repair are read only when enable_tag is nonzero. With enable_tag
      // 0 they stay null and false.
      if (getEnableTag() != 0) {
        setModel(repairInfo.get("model").getAsString());
        setBrandName(repairInfo.get("brand_name").getAsString());
        JsonElement repairOnSiteElement = repairInfo.get("repair_on_site");

        // JsonObject.get returns null for a missing member, so an absent repair_on_site leaves the
        // flag false instead of throwing.
        if (repairOnSiteElement != null) {
          setRepairOnSite(repairOnSiteElement.getAsInt() != 0);
        }
      }
      // Read outside the enable_tag check, so the price-list flag can be set even when enable_tag
      // is 0. A failure reading model or brand above still skips it.
      JsonElement havePriceList = repairInfo.get("have_price_list");
      if (havePriceList != null) {
        setHavePriceList(havePriceList.getAsInt() != 0);
      }
    } catch (Exception e) {
    }
    try {
      // Only JsonSyntaxException and a null product are caught here. An absent "sn_rule_list"
      // gives a null list rather than an exception.
      setSnRules(new GsonHelper().create().fromJson(product.get("sn_rule_list"), new TypeToken<ArrayList<ReplyRule>>() {
      }.getType()));
    } catch (JsonSyntaxException | NullPointerException e) {
      setSnRules(null);
    }
    try {
      // ProductInfo is fully built before it is assigned. A missing model, sn or product_code_list
      // therefore leaves productInfo null rather than partly filled.
      JsonElement je = product.get("product_info");
      if (je != null) {
        JsonObject object1 = je.getAsJsonObject();
        ProductInfo productCodes = new ProductInfo();
        productCodes.setModel(object1.get("model").getAsString());
        productCodes.setSn(object1.get("sn").getAsString());
        JsonArray codeArray = object1.get("product_code_list").getAsJsonArray();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < codeArray.size(); i++) {
          arrayList.add(codeArray.get(i).getAsString());
        }
        productCodes.setProductCodes(arrayList);
        setProductInfo(productCodes);
      }
    } catch (Exception e) {
    }
    try {
      // Same all-or-nothing pattern as above: text, account name, phone, and a question and
      // answer_url for every question are all needed, or feedbackAnswer stays null.
      JsonElement je = product.get("feedback_auto_answer");
      if (je != null) {
        JsonObject feedback = je.getAsJsonObject();
        FeedbackAnswerConfig feedbackAnswerConfig = new FeedbackAnswerConfig();
        feedbackAnswerConfig.setText(feedback.get("text").getAsString());
        feedbackAnswerConfig.setWechatAccountName(feedback.get("wechat_account_name").getAsString());
        feedbackAnswerConfig.setServicePhone(feedback.get("service_phone").getAsString());

        ArrayList<FeedbackQuestion> list = new ArrayList<>();

        JsonArray questionArray = feedback.get("question_list").getAsJsonArray();
        for (int i = 0; i < questionArray.size(); i++) {
          JsonObject item = questionArray.get(i).getAsJsonObject();
          FeedbackQuestion questionEntry = new FeedbackQuestion();
          questionEntry.setQuestion(item.get("question").getAsString());
          questionEntry.setAnswerUrl(item.get("answer_url").getAsString());
          list.add(questionEntry);
        }
        feedbackAnswerConfig.setQuestionList(list);
        setFeedbackAnswer(feedbackAnswerConfig);
      }
    } catch (Exception e) {
    }
    try {
      JsonElement je = product.get("show_function");
      if (je != null) {
        JsonObject func = je.getAsJsonObject();
        // Both the show_function object and its device_codes entry are optional. If either is
        // missing, showDeviceCodes stays false.
        JsonElement jje = func.get("device_codes");
        if (jje != null) {
          setShowDeviceCodes(jje.getAsInt() != 0);
        }
      }
    } catch (Exception e) {
    }
    // Unlike the earlier blocks, the catches from here set explicit fallbacks. A missing key gives
    // EMPTY for the strings and false for the flags, rather than leaving them untouched.
    try {
      setProductSeries(product.get("product_series").getAsString());
    } catch (Exception e) {
      setProductSeries(EMPTY);
    }
    try {
      setOnlyBindUserCanUnbind(product.get("is_only_bind_user_can_unbind").getAsInt() != 0);
    } catch (Exception e) {
      setOnlyBindUserCanUnbind(false);
    }
    try {
      setSupportImageMessage(product.get("support_image_message").getAsInt() != 0);
    } catch (Exception e) {
      setSupportImageMessage(false);
    }
    try {
      setDeviceInfoCode(product.get("device_info_code").getAsString());
    } catch (Exception e) {
    }
    try {
      // Hints go into a new list, which is set only when every element reads as a string.
      // Otherwise onlyBindUserHints stays null.
      JsonArray hintList = product.get("only_bind_user_can_unbind_hints").getAsJsonArray();
      ArrayList<String> hints = new ArrayList<>();
      for (int i = 0; i < hintList.size(); i++) {
        hints.add(hintList.get(i).getAsString());
      }
      setOnlyBindUserHints(hints);
    } catch (Exception e) {
    }
    try {
      setNeedLoginCyvabex(product.get("is_need_login_cyvabex").getAsInt() != 0);
    } catch (Exception e) {
      setNeedLoginCyvabex(false);
    }

    try {
      setGroupChatName(product.get("group_chat_name").getAsString());
    } catch (Exception e) {
      setGroupChatName(EMPTY);
    }
  }

  public String getProductSeries() {
    return productSeries;
  }

  public void setSupportImageMessage(boolean supportImageMessage) {
    this.supportImageMessage = supportImageMessage;
  }

  public String getQrCodeConnectPic() {
    return qrCodeConnectPic;
  }

  public String getScanQrCodeAction() {
    return scanQrCodeAction;
  }

  public String getSkinName() {
    return skinName;
  }

  public ArrayList<ReplyRule> getSnRules() {
    return snRules;
  }

  public boolean isNeedLoginCyvabex() {
    return needLoginCyvabex;
  }

  public boolean isOnlyBindUserCanUnbind() {
    return onlyBindUserCanUnbind;
  }

  public boolean isRepairOnSite() {
    return repairOnSite;
  }

  public boolean isRequiredCreatorBinderSame() {
    return requiredCreatorBinderSame;
  }

  public boolean isShowDeviceCodes() {
    return showDeviceCodes;
  }

  public boolean isHasHotSpotGuide() {
    return hasHotSpotGuide;
  }

  public boolean isHavePriceList() {
    return havePriceList;
  }

  public boolean isSupport5G() {
    return support5G;
  }

  public boolean isSupportImageMessage() {
    return supportImageMessage;
  }

  public void setShowDeviceCodes(boolean showDeviceCodes) {
    this.showDeviceCodes = showDeviceCodes;
  }

  public void setConnectFailOtherMethod(String connectFailOtherMethod) {
    this.connectFailOtherMethod = connectFailOtherMethod;
  }

  public void setConnectWifiDesc(String connectWifiDesc) {
    this.connectWifiDesc = connectWifiDesc;
  }

  public void setConnectWifiPic(String connectWifiPic) {
    this.connectWifiPic = connectWifiPic;
  }

  public void setEnterConnectModeHint(String enterConnectModeHint) {
    this.enterConnectModeHint = enterConnectModeHint;
  }

  public void setEnterConnectMode(String enterConnectMode) {
    this.enterConnectMode = enterConnectMode;
  }

  public void setIconForConnect(String iconForConnect) {
    this.iconForConnect = iconForConnect;
  }

  public String getBrandName() {
    return brandName;
  }

  public void setDeviceInfoCode(String deviceInfoCode) {
    this.deviceInfoCode = deviceInfoCode;
  }

  public ArrayList<WifiConnectMethod> getWifiConnectMethods() {
    return wifiConnectMethods;
  }

  public String getChatDecodeAlgorithm() {
    return chatDecodeAlgorithm;
  }

  public void setNameForConnect(String nameForConnect) {
    this.nameForConnect = nameForConnect;
  }

  public String getConnectFailOtherMethod() {
    return connectFailOtherMethod;
  }

  public void setNickNamePlaceholder(String nickNamePlaceholder) {
    this.nickNamePlaceholder = nickNamePlaceholder;
  }

  public String getConnectWifiDesc() {
    return connectWifiDesc;
  }

  public String getConnectWifiPic() {
    return connectWifiPic;
  }

  public void setPictureForBind(String pictureForBind) {
    this.pictureForBind = pictureForBind;
  }

  public String getEnterConnectModeHint() {
    return enterConnectModeHint;
  }

  public String getEnterConnectMode() {
    return enterConnectMode;
  }

  public void setDisableHint(String disableHint) {
    this.disableHint = disableHint;
  }

  public FrameSequence getIconFrames() {
    return iconFrames;
  }

  public void setEnableTag(int enableTag) {
    this.enableTag = enableTag;
  }

  public String getIconForConnect() {
    return iconForConnect;
  }

  public void setFeedbackAnswer(FeedbackAnswerConfig feedbackAnswer) {
    this.feedbackAnswer = feedbackAnswer;
  }

  public String getCurrentIcon() {
    return currentIcon;
  }

  public void setGroupChatName(String groupChatName) {
    this.groupChatName = groupChatName;
  }

  public String getDeviceInfoCode() {
    return deviceInfoCode;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setNeedLoginCyvabex(boolean needLoginCyvabex) {
    this.needLoginCyvabex = needLoginCyvabex;
  }

  public String getNameForConnect() {
    return nameForConnect;
  }

  public void setOnlyBindUserCanUnbind(boolean onlyBindUserCanUnbind) {
    this.onlyBindUserCanUnbind = onlyBindUserCanUnbind;
  }

  public String getNickNamePlaceholder() {
    return nickNamePlaceholder;
  }

  public void setOnlyBindUserHints(List<String> onlyBindUserHints) {
    this.onlyBindUserHints = onlyBindUserHints;
  }

  public String getNickName() {
    return nickName;
  }

  public String getPictureForBind() {
    return pictureForBind;
  }

  public void setProductSeries(String productSeries) {
    this.productSeries = productSeries;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setQrCodeConnectPic(String qrCodeConnectPic) {
    this.qrCodeConnectPic = qrCodeConnectPic;
  }

  public void setRepairOnSite(boolean repairOnSite) {
    this.repairOnSite = repairOnSite;
  }

  public String getDisableHint() {
    return disableHint;
  }

  public void setRequiredCreatorBinderSame(boolean requiredCreatorBinderSame) {
    this.requiredCreatorBinderSame = requiredCreatorBinderSame;
  }

  public int getEnableTag() {
    return enableTag;
  }

  public FeedbackAnswerConfig getFeedbackAnswer() {
    return feedbackAnswer;
  }

  public void setHasHotSpotGuide(boolean hasHotSpotGuide) {
    this.hasHotSpotGuide = hasHotSpotGuide;
  }

  public String getGroupChatName() {
    return groupChatName;
  }

  public void setHavePriceList(boolean havePriceList) {
    this.havePriceList = havePriceList;
  }

  public String getModel() {
    return model;
  }

  public List<String> getOnlyBindUserHints() {
    return onlyBindUserHints;
  }

  public ProductInfo getProductInfo() {
    return productInfo;
  }

  public void setSupport5G(boolean support5G) {
    this.support5G = support5G;
  }

  /**
   * Parsed from product_info. Its setters are package-private, so code outside this package can
   * only read it.
   */
  public static class ProductInfo {
    private String model;
    private String sn;
    private ArrayList<String> productCodes;

    public ArrayList<String> getProductCodes() {
      return productCodes;
    }

    public String getModel() {
      return model;
    }

    public String getSn() {
      return sn;
    }

    void setProductCodes(ArrayList<String> productCodes) {
      this.productCodes = productCodes;
    }

    void setModel(String model) {
      this.model = model;
    }

    void setSn(String sn) {
      this.sn = sn;
    }
  }

  /**
   * One entry of connect_wifi_method_list. getType2 returns the stored type string.
   */
  public static class WifiConnectMethod {
    private String type;
    private int phoneHotspot;
    private boolean enableInputSsid;
    /**
     * Defaults to true because the constructor sets it only when the JSON carries
     * show_connect_wifi_first_dialog.
     */
    private boolean showFirstDialog = true;

    public int getPhoneHotspot() {
      return phoneHotspot;
    }

    public String getType2() {
      return type;
    }

    public boolean isEnableInputSsid() {
      return enableInputSsid;
    }

    public boolean isShowFirstDialog() {
      return showFirstDialog;
    }

    public void setEnableInputSsid(boolean enableInputSsid) {
      this.enableInputSsid = enableInputSsid;
    }

    public void setShowFirstDialog(boolean showFirstDialog) {
      this.showFirstDialog = showFirstDialog;
    }

    void setPhoneHotspot(int phoneHotspot) {
      this.phoneHotspot = phoneHotspot;
    }

    void setType(String type) {
      this.type = type;
    }

  }

  /**
   * Every setter from here on is private, so these fields change only while the constructor
   * parses.
   */
  private void setBrandName(String brandName) {
    this.brandName = brandName;
  }

  private void setWifiConnectMethods(ArrayList<WifiConnectMethod> wifiConnectMethods) {
    this.wifiConnectMethods = wifiConnectMethods;
  }

  private void setChatDecodeAlgorithm(String chatDecodeAlgorithm) {
    this.chatDecodeAlgorithm = chatDecodeAlgorithm;
  }

  private void setIconFrames(FrameSequence iconFrames) {
    this.iconFrames = iconFrames;
  }

  private void setCurrentIcon(String currentIcon) {
    this.currentIcon = currentIcon;
  }

  private void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  private void setNickName(String nickName) {
    this.nickName = nickName;
  }

  private void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  private void setModel(String model) {
    this.model = model;
  }

  private void setProductInfo(ProductInfo productInfo) {
    this.productInfo = productInfo;
  }

  // Strips the "v1_" prefix from the raw device id
  private static String parseDeviceId(String deviceId) {
    // Rejects null and any id without the prefix. Because the call in the constructor is not
    // wrapped, the exception propagates to whoever builds the object.
    if (deviceId == null || !deviceId.startsWith("v1_")) {
      throw new IllegalArgumentException("Input string doesn't fit the correct format.");
    }
    // Index 3 is the length of "v1_", so "v1_abc" becomes "abc".
    return deviceId.substring(3);
  }

  private void setScanQrCodeAction(String scanQrCodeAction) {
    this.scanQrCodeAction = scanQrCodeAction;
  }

  private void setSkinName(String skinName) {
    this.skinName = skinName;
  }

  private void setSnRules(ArrayList<ReplyRule> snRules) {
    this.snRules = snRules;
  }
}
