/*
 * Lists device scenes, each tied to a fixed integer code, and maps codes back to constants through
 * valueOf(int). The codes fall in bands: 0 to 7, 100 to 121, the single code 1000, and 10000 to
 * 10017, with -1 held by UnKnow. The int overload sits beside the enum's built-in valueOf(String),
 * so callers can look a scene up either by code or by constant name.
 */
package com.telbetia.sr.mobile.controller.device;

public enum DeviceScene {
    /**
     * Sentinel that valueOf(int) returns for unrecognised codes.
     */
    UnKnow(-1),
    Default(0),
    Net(1),
    QR_Code(2),
    Welcome(3),
    Prevent_Addiction(4),
    Anti_Myopia(5),
    Prevent_Addiction_Warn(6),
    Screen_Off_Clock(7),

    Video_Call_Monitor(100),
    Study_Trainer(101),
    Scholar_Exam(102),
    Voice_Dictionary(103),
    Knowledge_Classroom(104),
    Bobi_Phone_S(105),
    Bobi_Phone_M(106),
    Bobi_Phone_L(107),
    Ella_Book(108),
    Tyr_Recite(109),
    Chinese_Phonetic(110),
    Ipa(111),
    Science_China(112),
    Dictate_Words(113),
    Scene_English(114),
    Query_Words(115),
    Semantics_Control_Device(116),
    English_Picture_Book(117),
    Enlightenment_Math(118),
    Interesting_Learn_Word(119),
    Picture_Book_Reading(120),
    Dictation_e8_e9(121),

    /**
     * A lone code that sits between the 100 band and the 10000 band.
     */
    Turn_Off(1000),
    /**
     * The 10000 band runs without gaps up to 10017, and every code in it is handled in
     * valueOf(int), though the switch lists them out of numeric order.
     */
    Idle(10000),
    Offline_Or_Poweroff(10001),
    Play_Content(10002),
    Play_Answer_TTS(10003),
    Play_SChedule(10004),
    Play_Chat(10005),
    Check_Chinese_Character(10006),
    Moving(10007),
    Coding(10008),

    Play_Growth_Plan(10009),
    Picture_Book_Shadowing(10010),
    Textbook_Shadowing(10011),
    Study_Anytime(10012),
    Check_Word(10013),
    Dictation(10014),
    Study_Mandarin(10015),
    Sleep_Call(10016),
    Wake_Up_Call(10017);


    /**
     * Code stored for each constant; getValue returns it unchanged. Because of -1 and the gaps
     * between bands it never matches ordinal(), so this code, not the ordinal, is the value to
     * compare or send.
     */
    private int value;

    DeviceScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose code equals value. Every constant except UnKnow has its own case,
     * so calling valueOf on the result of getValue gives back the same constant. The order of the
     * cases does not matter, since each label is distinct.
     */
    public static DeviceScene valueOf(int value) {
        switch (value) {
            case 0:
                return Default;
            case 1:
                return Net;
            case 2:
                return QR_Code;
            case 3:
                return Welcome;
            case 4:
                return Prevent_Addiction;
            case 5:
                return Anti_Myopia;
            case 6:
                return Prevent_Addiction_Warn;
            case 7:
                return Screen_Off_Clock;
            case 1000:
                return Turn_Off;
            case 10000:
                return Idle;
            case 10009:
                return Play_Growth_Plan;
            case 10010:
                return Picture_Book_Shadowing;
            case 10011:
                return Textbook_Shadowing;
            case 10012:
                return Study_Anytime;
            case 10013:
                return Check_Word;
            case 10014:
                return Dictation;
            case 10015:
                return Study_Mandarin;
            case 10016:
                return Sleep_Call;
            case 10017:
                return Wake_Up_Call;
            case 10001:
                return Offline_Or_Poweroff;
            case 10002:
                return Play_Content;
            case 10003:
                return Play_Answer_TTS;
            case 10004:
                return Play_SChedule;
            case 10005:
                return Play_Chat;
            case 10006:
                return Check_Chinese_Character;
            case 10007:
                return Moving;
            case 10008:
                return Coding;
            case 100:
                return Video_Call_Monitor;
            case 101:
                return Study_Trainer;
            case 102:
                return Scholar_Exam;
            case 103:
                return Voice_Dictionary;
            case 104:
                return Knowledge_Classroom;
            case 105:
                return Bobi_Phone_S;
            case 106:
                return Bobi_Phone_M;
            case 107:
                return Bobi_Phone_L;
            case 108:
                return Ella_Book;
            case 109:
                return Tyr_Recite;
            case 110:
                return Chinese_Phonetic;
            case 111:
                return Ipa;
            case 112:
                return Science_China;
            case 113:
                return Dictate_Words;
            case 114:
                return Scene_English;
            case 115:
                return Query_Words;
            case 116:
                return Semantics_Control_Device;
            case 117:
                return English_Picture_Book;
            case 118:
                return Enlightenment_Math;
            case 119:
                return Interesting_Learn_Word;
            case 120:
                return Picture_Book_Reading;
            case 121:
                return Dictation_e8_e9;
        }
        // Reached for any code without a case, such as 8, 122 or 9999, and also for -1, since
        // UnKnow has no case of its own and needs none.
        return UnKnow;
    }
    
}
