/*
 * Lists device scene codes, with each constant carrying the integer given to its constructor.
 * valueOf(int) turns a received code back into a constant. The codes are sparse: -1, 0 to 7, 100
 * to 121, 1000, and 10000 to 10017. valueOf(getValue()) returns the same constant for every
 * constant, UnKnow included, because -1 has no case and reaches UnKnow through the default branch.
 */
package com.iflytek.hi_panda_parent.controller.device;

public enum DeviceScene {
    /**
     * Fallback that valueOf returns for any code without a case, so unknown codes decode to it
     * instead of throwing.
     */
    UnKnow(-1),
    Default(0),
    Net(1),    //联网场景
    QR_Code(2),    //二维码场景
    Welcome(3),    //欢迎场景
    Prevent_Addiction(4),    //防沉迷场景
    Anti_Myopia(5),    //防近视场景
    Prevent_Addiction_Warn(6),    //沉迷预警场景
    Screen_Off_Clock(7),  //息屏时钟场景
    /**
     * The 100-range codes, per their comments, name learning and content scenes.
     */
    Video_Call_Monitor(100),//视频通话/监护场景//
    Study_Trainer(101),//听说练习场景//
    Scholar_Exam(102),//查分场景//
    Voice_Dictionary(103),//语音词典场景//
    Knowledge_Classroom(104),//知识教室场景//
    Bobi_Phone_S(105),//小天才电话手表场景//
    Bobi_Phone_M(106),//中天才电话手表场景//
    Bobi_Phone_L(107),//大天才电话手表场景//
    Ella_Book(108),//艾拉读书场景//
    Tyr_Recite(109),//同步背诵场景//
    Chinese_Phonetic(110),//汉语拼音场景//
    Ipa(111),//国际音标场景//
    Science_China(112),//科学解释场景//
    Dictate_Words(113),//听写生字场景//
    Scene_English(114),//场景英语场景//
    Query_Words(115),//查汉字场景//
    Semantics_Control_Device(116),//语义控制类场景（点读、点闹、相机等）//
    English_Picture_Book(117),//英文绘本场景//
    Enlightenment_Math(118),//幼儿数学场景//
    Interesting_Learn_Word(119),//趣味识词场景//
    Picture_Book_Reading(120), //绘本阅读场景 hfw_enlish
    Dictation_e8_e9(121), //听写场景 dictation_e8n9
    /**
     * 1000 sits between the two ranges.
     */
    Turn_Off(1000),    //息屏场景
    /**
     * From 10000 on, per their comments, the codes describe what the device is doing, such as
     * idle, offline, playing or studying.
     */
    Idle(10000),    //空闲
    Offline_Or_Poweroff(10001),    //离线或掉电
    Play_Content(10002),    //播放内容
    Play_Answer_TTS(10003),    //播放答案tts
    Play_SChedule(10004),    //播放课程表
    Play_Chat(10005),    //播放陪聊
    Check_Chinese_Character(10006),    //查汉字
    Moving(10007),    //奔跑
    Coding(10008),    //编程
    Play_Growth_Plan(10009),    //播放成长计划
    Picture_Book_Shadowing(10010),    //绘本跟读
    Textbook_Shadowing(10011),    //课本跟读
    Study_Anytime(10012),    //随时学
    Check_Word(10013),    //查单词
    Dictation(10014),    //听写
    Study_Mandarin(10015),    //学普通话
    Sleep_Call(10016),    //催睡同期
    Wake_Up_Call(10017)    //催起
    ;

    /**
     * Codes are distinct across constants, and valueOf relies on that to map each code to exactly
     * one constant.
     */
    private int value;

    private DeviceScene(int v) {
        this.value = v;
    }

    /**
     * Returns the wire code, not ordinal(). For example, Turn_Off gives 1000 while its ordinal is
     * 31.
     */
    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in Enum.valueOf(String): an int argument selects this method, and a
     * String selects the name lookup, which throws on an unknown name while this method falls back
     * to UnKnow. Case order does not matter because every case breaks. For example, 10000 reaches
     * Idle although it is listed last, and 42 falls to default and stays UnKnow. Any constant
     * added to the enum needs a matching case here, or its code will decode as UnKnow.
     */
    public static DeviceScene valueOf(int value){
        // Preset to the fallback so the default branch only has to break.
        DeviceScene  scene  = UnKnow;
        switch (value){
            case 0:
                scene = Default;
                break;
            case 1:
                scene = Net;
                break;
            case 2:
                scene = QR_Code;
                break;
            case 3:
                scene = Welcome;
                break;
            case 4:
                scene = Prevent_Addiction;
                break;
            case 5:
                scene = Anti_Myopia;
                break;
            case 6:
                scene = Prevent_Addiction_Warn;
                break;
            case 7:
                scene = Screen_Off_Clock;
                break;
            case 1000:
                scene = Turn_Off;
                break;
            case 100:
                scene = Video_Call_Monitor;//视频通话/监护场景//
                break;
            case 101:
                scene = Study_Trainer; //听说练习场景//
                break;
            case 102:
                scene = Scholar_Exam;//查分场景//
                break;
            case 103:
                scene = Voice_Dictionary;//语音词典场景//
                break;
            case 104:
                scene = Knowledge_Classroom;//知识教室场景//
                break;
            case 105:
                scene = Bobi_Phone_S;//小天才电话手表场景//
                break;
            case 106:
                scene = Bobi_Phone_M;//中天才电话手表场景//
                break;
            case 107:
                scene = Bobi_Phone_L;//大天才电话手表场景//
                break;
            case 108:
                scene = Ella_Book;//艾拉读书场景//
                break;
            case 109:
                scene = Tyr_Recite;//同步背诵场景//
                break;
            case 110:
                scene = Chinese_Phonetic;//汉语拼音场景//
                break;
            case 111:
                scene = Ipa;//国际音标场景//
                break;
            case 112:
                scene = Science_China;//科学解释场景//
                break;
            case 113:
                scene = Dictate_Words;//听写生字场景//
                break;
            case 114:
                scene = Scene_English;//场景英语场景//
                break;
            case 115:
                scene = Query_Words;//查汉字场景//
                break;
            case 116:
                scene = Semantics_Control_Device;//语义控制类场景（点读、点闹、相机等）//
                break;
            case 117:
                scene = English_Picture_Book;//英文绘本场景//
                break;
            case 118:
                scene = Enlightenment_Math;//幼儿数学场景//
                break;
            case 119:
                scene = Interesting_Learn_Word;//趣味识词场景//
                break;
            case 120:
                scene = Picture_Book_Reading; //绘本阅读场景 hfw_enlish
                break;
            case 121:
                scene = Dictation_e8_e9; //听写场景 dictation_e8n9
                break;
            case 10001:
                scene = Offline_Or_Poweroff;
                break;
            case 10002:
                scene = Play_Content;
                break;
            case 10003:
                scene = Play_Answer_TTS;
                break;
            case 10004:
                scene = Play_SChedule;
                break;
            case 10005:
                scene = Play_Chat;
                break;
            case 10006:
                scene = Check_Chinese_Character;
                break;
            case 10007:
                scene = Moving;
                break;
            case 10008:
                scene = Coding;
                break;
            case 10009:
                scene = Play_Growth_Plan;
                break;
            case 10010:
                scene = Picture_Book_Shadowing;
                break;
            case 10011:
                scene = Textbook_Shadowing;
                break;
            case 10012:
                scene = Study_Anytime;
                break;
            case 10013:
                scene = Check_Word;
                break;
            case 10014:
                scene = Dictation;
                break;
            case 10015:
                scene = Study_Mandarin;
                break;
            case 10016:
                scene = Sleep_Call;
                break;
            case 10017:
                scene = Wake_Up_Call;
                break;
            case 10000:
                scene = Idle;
                break;
            default:
                break;
        }
        return scene;
    }
}
