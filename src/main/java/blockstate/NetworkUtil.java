/*
 * Keeps one process-wide block state, a type and an id, in volatile statics. updateState
 * overwrites both, keeps the id only while the type is BLOCK_TYPE_1, and can report a change
 * through the listener held by LinkSender.
 */
package blockstate;

import callback.LinkSender;

/**
 * 功能描述:屏蔽状态工具类
 */
public class NetworkUtil {

    public static final int BLOCK_START = 1;
    public static final int BLOCK_STOP = 2;
    public static final int BLOCK_PAUSE = 3;
    public static final int BLOCK_NONE = -1;

    public static final int BLOCK_TYPE_1 = 1;
    public static final int BLOCK_TYPE_2 = 2;
    public static final int BLOCK_TYPE_3 = 3;
    public static final int BLOCK_TYPE_4 = 4;
    public static final int BLOCK_TYPE_5 = 5;

    private volatile static int blockId = BLOCK_NONE;
    private volatile static int blockType = BLOCK_TYPE_2;

    public static int getBlockType() {
        return blockType;
    }

    public static int getBlockId() {
        return blockType == BLOCK_TYPE_1 ? blockId : BLOCK_NONE;
    }

    public static void updateState(int type, int id, boolean flag) {
        // Compares the raw id before it is reset to BLOCK_NONE. So updateState(2, 5, true), called
        // while the type is 2 and the id is -1, still counts as changed and notifies with id 5.
        boolean changed = blockType != type || blockId != id;
        blockType = type;
        blockId = type == BLOCK_TYPE_1 ? id : BLOCK_NONE;

        if (flag && changed && LinkSender.getListener() != null) {
            LinkSender.getListener().onJsonResult("block", type, id, null);
        }
    }

    public static void updateStateWithoutId(int type, boolean flag) {
        updateState(type, BLOCK_NONE, flag);
    }
}
