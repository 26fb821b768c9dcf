/*
 * Turns camera frames into a corrected view through ImageProc, for either a downward-facing or a
 * forward-facing camera, and moves that view frame by frame. init measures the valid image region
 * from a sample bitmap, sizes the partial and full output buffers, and sets the starting position,
 * angle and step. After that, imageProc routes each frame using the direction state from
 * setDirection, the camera direction and the cruise flag. Each moving path copies pixels in
 * (preProc), moves the view position or angle through ImageProc, and renders with reverseBitmap or
 * reverseBitmap2. The output bitmaps are created once in init and returned on every call, so each
 * frame overwrites what the caller got before.
 */
package com.zenratro.yuyan;

import android.graphics.Bitmap;
import android.util.Log;

public class YuYanOperate {

    /**
     * These match the literals init uses for angle (1.0), angleStep and cruiseAngleStep (3.5) and
     * step (25), but init does not read these constants.
     */
    public static final double Angle_SIZE = 1.0;
    public static final float LEFTRIGHT_SIZE = 3.5f;
    public static final int UPDOWN_SIZE = 25;

    /**
     * Lazily created by getInstance; the public constructor still allows other instances, each
     * with its own state.
     */
    private static YuYanOperate mInstance= null;
    private final String TAG="YuYanOperate";
    /**
     * The horizontal and vertical axes are stored separately, but setDirection keeps at most one
     * of them moving: the other axis is set to NONE unless both are NONE or both are ALL.
     */
    private int m_moveDirectRightOrLeft=MOVE_DIRECTION_NONE;
    private int m_moveDirectUpOrDown=MOVE_DIRECTION_NONE;
    private float my_winheight;
    private float my_winwidth;

    private Bitmap m_corBitMap;
    private int[] m_rgbaDst;
    private Bitmap m_corBitMapAll;
    private int[] m_rgbaDstAll;
    /**
     * Handle returned by ImageProc.getEffectiveImg and passed back on every frame; 0 means no
     * handle is held, which release relies on.
     */
    private long m_effImg = 0;
    private int m_w, m_h;
    private int[] m_pixels;
    /**
     * Boxed holders created in init and filled through createTable2, then reused by every
     * full-correction call.
     */
    private Long m_cosTable;
    private Long m_sinTable;
    /**
     * Four ints filled by getEffectiveRect during init; every later frame reuses them to extract
     * the same region.
     */
    private int[] m_rect;
    /**
     * Size returned by getEffectiveImgSize; every output width and height is derived from it.
     */
    private int m_length;

    //ROI时使用
    private int[] m_roi;

    /**
     * View position for forward-camera panning; the Long object and its current int value are both
     * passed to ImageProc on each move.
     */
    private Long horizontalPos;
    private Long verticalPos;
    private Float angle;
    /**
     * Pixel step per move, reset to 25 by init and setCruiseFlag; forward-camera cruise lowers it
     * by 1 per frame down to 15.
     */
    private int step;
    private float cruiseAngleStep;
    private boolean m_bIsCruise;
    private float angleStep;
    private int m_corWidth;
    private int m_corHeight;
    private int m_corWidthAll;
    private int m_corHeightAll;
    private float y2xRatio;

    /**
     * Set true only at the end of init and never cleared, not even by release.
     */
    private boolean bIsInit=false;

    private int m_camDirection;
    public static final int CAM_DIRECTION_DWON = 1;
    public static final int CAM_DIRECTION_FORWARD = 2;

    /**
     * Each flag sits in its own 4-bit group (1, 16, 256, 4096, 65536, 1048576). setDirection
     * compares with ==, so an OR of two flags matches no branch and leaves the state unchanged.
     */
    public static final int MOVE_DIRECTION_UP = 1;
    public static final int MOVE_DIRECTION_DOWN = 1<<4;
    public static final int MOVE_DIRECTION_LEFT = 1<<8;
    public static final int MOVE_DIRECTION_RIGHT = 1<<12;
    public static final int MOVE_DIRECTION_NONE = 1<<16;
    public static final int MOVE_DIRECTION_ALL = 1<<20;


    public YuYanOperate()
    {

    }
    public static YuYanOperate getInstance()
    {
        if(null == mInstance) {
            mInstance = new YuYanOperate();
        }
        return mInstance;
    }
    /**
     * Cruise path for the downward camera: refresh pixels, let imagProc_CamCruise move angle or
     * verticalPos, then render with the angle-based reverse correction.
     */
    public Bitmap cruiseCamDown(Bitmap bitmap)
    {
        if(!bIsInit)
            return bitmap;
        Log.e(TAG,"cruiseCamDown");
        preProc(bitmap);
        imagProc_CamCruise(bitmap);
        reverseBitmap();
        return m_corBitMap;
    }
    public Bitmap cruiseCamForward(Bitmap bitmap)
    {
        if(!bIsInit)
            return bitmap;
        preProc(bitmap);
        int direction=imagProc_CamCruise2(bitmap);
        // imagProc_CamCruise2 returns 1 for a horizontal move and 0 otherwise, and that value
        // becomes the flag for reverseBitmap2. A negative result returns the input frame
        // unchanged.
        if(direction>=0)
        {
            reverseBitmap2(direction);
        }
        else
            return bitmap;

        return m_corBitMap;
    }

    public int getCoreHeigth()
    {
        return m_corHeight;
    }
    public int getCoreHeigthAll()
    {
        return m_corHeightAll;
    }
    public int getCoreWidth()
    {
        return m_corWidth;
    }
    public int getCoreWidthAll()
    {
        return m_corWidthAll;
    }
    /**
     * Reports only the horizontal axis; while moving up or down this is MOVE_DIRECTION_NONE.
     */
    public int getDirection()
    {

        return (int)m_moveDirectRightOrLeft;

    }
    //停止时对整图进行展画
    public Bitmap imagPorcStopAll(Bitmap bitmap)
    {

        // Has no init check, so m_pixels and the output buffers must already exist; the bitmap
        // must match the init bitmap's width and height.
        bitmap.getPixels(m_pixels, 0, m_w, 0, 0, m_w, m_h);
        m_effImg = ImageProc.getEffectiveImg(m_pixels, m_w, m_h, m_effImg, m_rect, m_length,m_roi);
        ImageProc.allCorrection(m_effImg, m_corWidthAll, m_corHeightAll, m_rgbaDstAll , m_cosTable, m_sinTable);
        m_corBitMapAll.setPixels(m_rgbaDstAll, 0, m_corWidthAll, 0, 0, m_corWidthAll, m_corHeightAll);
        return m_corBitMapAll;
    }
    //停止时展画
    public Bitmap imagProcStop(Bitmap bitmap)
    {

        bitmap.getPixels(m_pixels, 0, m_w, 0, 0, m_w, m_h);
        m_effImg = ImageProc.getEffectiveImg(m_pixels, m_w, m_h, m_effImg, m_rect, m_length,m_roi);
        // The downward camera is rendered by angle and verticalPos. The forward camera is rendered
        // by both positions with flag fixed at 1, the same flag a horizontal move uses.
        if(m_camDirection== CAM_DIRECTION_DWON) {
            ImageProc.reversePartCorrection(m_effImg, m_rgbaDst, verticalPos.intValue(), angle, y2xRatio);
        }
        else
        {
            ImageProc.reversePartCorrection2(m_effImg, m_rgbaDst, horizontalPos.intValue(), verticalPos.intValue(), 1, y2xRatio);
        }
        m_corBitMap.setPixels(m_rgbaDst, 0, m_corWidth, 0, 0, m_corWidth, m_corHeight);
        return m_corBitMap;
    }

    //下视续行展画函数
    public void imagProc_CamCruise(Bitmap bitmap) {

        if (!bIsInit) {
            return;
        }
        // Moves only position and angle and does no rendering; the caller supplies fresh pixels
        // before this and renders after it.
        if(m_moveDirectUpOrDown==MOVE_DIRECTION_UP)
        {
            ImageProc.up(verticalPos,step,m_length,m_corHeight,verticalPos.intValue());
        }
        else if(m_moveDirectUpOrDown==MOVE_DIRECTION_DOWN)
        {
            ImageProc.down(verticalPos,step,verticalPos.intValue());
        }
        else {
            if (m_moveDirectRightOrLeft == MOVE_DIRECTION_LEFT) {

                ImageProc.left(angle, cruiseAngleStep, angle);

                // Slows horizontal cruising: starting at 3.5 and losing 0.02 per frame, the step
                // stops shrinking after 83 frames, near 1.84, the first value not above 1.85.
                // setCruiseAngleStep restores 3.5.
                if (cruiseAngleStep > 1.85) {
                    cruiseAngleStep -= 0.02;
                }
            } else if (m_moveDirectRightOrLeft == MOVE_DIRECTION_RIGHT) {
                ImageProc.right(angle, cruiseAngleStep, angle);
                if (cruiseAngleStep > 1.85) {
                    cruiseAngleStep -= 0.02;
                }
            }
        }

    }




    //前视续行展画函数，返回-1表示未初始化，1表示左右移动，0表示其他
    public int imagProc_CamCruise2(Bitmap bitmap)
    {

        if (!bIsInit) {
            return -1;
        }
        if(m_moveDirectUpOrDown==MOVE_DIRECTION_UP)
        {

            // A zero result from up2 reverses the direction, so cruising bounces between the
            // vertical limits instead of stopping. With step starting at 25, it reaches its floor
            // of 15 after 10 frames.
            if(ImageProc.up2(verticalPos,step,m_length,m_corHeight,verticalPos.intValue())==0)
            {
                m_moveDirectUpOrDown=MOVE_DIRECTION_DOWN;
            }
            if(step>15)
                step--;
            return 0;
        }
        else if(m_moveDirectUpOrDown==MOVE_DIRECTION_DOWN)
        {

            if(ImageProc.down2(verticalPos, step,verticalPos.intValue())==0)
            {
                m_moveDirectUpOrDown=MOVE_DIRECTION_UP;
            }
            if(step>15)
                step--;
            return 0;

        }
        else
        {
            if(m_moveDirectRightOrLeft==MOVE_DIRECTION_LEFT)
            {
                // Same bounce as the vertical case: a zero result from left2 or right2 switches to
                // the opposite horizontal direction.
                if(ImageProc.left2(horizontalPos,step,m_length,m_corWidth,horizontalPos.intValue())==0)
                {
                    m_moveDirectRightOrLeft= MOVE_DIRECTION_RIGHT;
                }
                if(step>15)
                    step--;
                return 1;
            }
            else if(m_moveDirectRightOrLeft==MOVE_DIRECTION_RIGHT)
            {
                if(ImageProc.right2(horizontalPos,step,horizontalPos.intValue())==0)
                {
                    m_moveDirectRightOrLeft= MOVE_DIRECTION_LEFT;
                }
                if(step>15)
                    step--;
                return 1;
            }

        }
        // Reached when the vertical axis is NONE or ALL and the horizontal axis is not LEFT or
        // RIGHT; the caller then renders with flag 0.
        return 0;
    }

    /* camera down 展画函数*/
    public Bitmap imagProc_CamDownMov(Bitmap bitmap)
    {

        if (!bIsInit) {
            return bitmap;
        }

        preProc(bitmap);
        // Manual movement uses the fixed angleStep of 3.5. The cruise path uses cruiseAngleStep,
        // which decays each frame.
        if(m_moveDirectUpOrDown==MOVE_DIRECTION_UP)
        {
            Log.e(TAG,"MOVE_DIRECTION_UP");
            ImageProc.up(verticalPos,step,m_length,m_corHeight,verticalPos.intValue());
        }
        else if(m_moveDirectUpOrDown==MOVE_DIRECTION_DOWN)
        {
            Log.e(TAG,"MOVE_DIRECTION_DOWN");
            ImageProc.down(verticalPos, step,verticalPos.intValue());
        }
        else
        {
            if(m_moveDirectRightOrLeft==MOVE_DIRECTION_LEFT)
            {
                Log.e(TAG,"MOVE_DIRECTION_LEFT angle = "+angle+",angleStep = "+angleStep);
                ImageProc.left(angle, angleStep,angle);
            }
            else if(m_moveDirectRightOrLeft==MOVE_DIRECTION_RIGHT)
            {
                Log.e(TAG,"MOVE_DIRECTION_RIGHT angle = "+angle+",angleStep = "+angleStep);
                ImageProc.right(angle, angleStep,angle);
            }

        }
        reverseBitmap();
        return m_corBitMap;
    }



    /* camera Forward 展画函数*/
    public Bitmap imagProc_CamForwardMov(Bitmap bitmap)
    {

        if (!bIsInit) {
            return bitmap;
        }
        // Stays 0 for vertical moves or no move and becomes 1 only for left or right, selecting
        // how reverseBitmap2 renders.
        int directionFlag=0;
        preProc(bitmap);
        if(m_moveDirectUpOrDown==MOVE_DIRECTION_UP)
        {
            ImageProc.up2(verticalPos,step,m_length,m_corHeight,verticalPos.intValue());
        }
        else if(m_moveDirectUpOrDown==MOVE_DIRECTION_DOWN)
        {
            ImageProc.down2(verticalPos, step,verticalPos.intValue());
        }
        else
        {
            if(m_moveDirectRightOrLeft==MOVE_DIRECTION_LEFT)
            {
                ImageProc.left2(horizontalPos,step,m_length,m_corWidth,horizontalPos.intValue());
                directionFlag=1;
            }
            else if(m_moveDirectRightOrLeft==MOVE_DIRECTION_RIGHT)
            {
                Log.e(TAG,"imagProc_CamMov2 MOVE_DIRECTION_RIGHT");
                ImageProc.right2(horizontalPos,step,horizontalPos.intValue());
                directionFlag=1;
            }

        }

        reverseBitmap2(directionFlag);
        return m_corBitMap;
    }


    /*图像展画函数*/
    public Bitmap imageProc(Bitmap bitmap)
    {

        if (!bIsInit) {
            Log.e(TAG,"is not init return ");
            return bitmap;
        }

        // Both axes NONE means stopped and both ALL means full correction. setDirection only ever
        // sets these as pairs, so every other state has exactly one moving axis.
        if(m_moveDirectUpOrDown==MOVE_DIRECTION_NONE&&m_moveDirectRightOrLeft==MOVE_DIRECTION_NONE)
        {

            return imagProcStop(bitmap);
        }
        else if(m_moveDirectUpOrDown==MOVE_DIRECTION_ALL&&m_moveDirectRightOrLeft==MOVE_DIRECTION_ALL)
        {
            //全校正
            return imgProc_allCorrection(bitmap);
        }
        else
        {
            if(m_camDirection==CAM_DIRECTION_FORWARD)
            {

                if(m_bIsCruise)
                {

                    return cruiseCamForward(bitmap);
                }
                else
                {
                    return imagProc_CamForwardMov(bitmap);
                }
            }
            else if(m_camDirection==CAM_DIRECTION_DWON)
            {
                if(m_bIsCruise)
                {

                    return cruiseCamDown(bitmap);
                }
                else
                {
                    return imagProc_CamDownMov(bitmap);
                }
            }
        }
        // Reached only when m_camDirection is neither constant; the returned bitmap keeps whatever
        // the last render left in it.
        return m_corBitMap;
    }

    //全校正
    public Bitmap imgProc_allCorrection(Bitmap bitmap) {
        // Unlike imagPorcStopAll, this checks init first and returns the input frame untouched if
        // init has not run.
        if(!isInit())
            return bitmap;
        bitmap.getPixels(m_pixels, 0, m_w, 0, 0, m_w, m_h);
        m_effImg = ImageProc.getEffectiveImg(m_pixels, m_w, m_h, m_effImg, m_rect,m_length,m_roi);

        ImageProc.allCorrection(m_effImg, m_corWidthAll, m_corHeightAll, m_rgbaDstAll, m_cosTable, m_sinTable);

        m_corBitMapAll.setPixels(m_rgbaDstAll, 0, m_corWidthAll, 0, 0, m_corWidthAll, m_corHeightAll);

        return m_corBitMapAll;
    }

    //初始样对量初始化函数
    public void init(Bitmap bitmap, Bitmap.Config cfg, int camDir, float ratio)
    {
        // Frees the handle from any earlier init so re-initialising with a new bitmap or camera
        // direction does not hold the old one.
        release();
        y2xRatio=ratio;
        Log.e(TAG,"y2xRatio="+y2xRatio);
        m_camDirection=camDir;
        m_w = bitmap.getWidth();
        m_h = bitmap.getHeight();
        // Ratio-scaled frame size; the starting vertical position is half the scaled height, e.g.
        // m_h 1080 with ratio 0.5 gives 540 and a verticalPos of 270.
        my_winwidth=m_w*y2xRatio;
        my_winheight=m_h*y2xRatio;


        m_pixels = new int[m_w * m_h];
        m_rect = new int[4];
        m_roi = new int[4];
        bitmap.getPixels(m_pixels, 0, m_w, 0, 0, m_w, m_h);
        ImageProc.getEffectiveRect(m_pixels, m_w, m_h, m_rect);
        m_length=ImageProc.getEffectiveImgSize(m_rect,m_roi);
        Log.e(TAG,"init m_w = "+m_w+",m_h = "+m_h);
        // Cleared so getEffectiveImg gets 0 instead of the handle release just freed.
        m_effImg = 0;
        m_effImg = ImageProc.getEffectiveImg(m_pixels, m_w, m_h, m_effImg, m_rect, m_length,m_roi);
        // Each camera direction has its own sizing functions; both start horizontalPos at the
        // partial width.
        if(m_camDirection==CAM_DIRECTION_FORWARD)
        {
            m_corWidth = ImageProc.getPartCorImgWidth(m_length);
            m_corHeight = ImageProc.getPartCorImgHeight(m_length, y2xRatio);
            horizontalPos = new Long(m_corWidth);
            verticalPos = new Long((long) (my_winheight / 2.0f));
        }
        else
        {
            m_corWidth = ImageProc.getPartCorImgWidth2(m_length);
            m_corHeight = ImageProc.getPartCorImgHeight2(m_length, y2xRatio);
            horizontalPos = new Long(m_corWidth);
            verticalPos = new Long((long) (my_winheight / 2.0f));
        }
        m_rgbaDst = new int[m_corWidth * m_corHeight];

        m_cosTable = new Long(0);
        m_sinTable = new Long(0);
        ImageProc.createTable2(m_effImg, m_cosTable, m_sinTable);
        m_corBitMap = Bitmap.createBitmap(m_corWidth, m_corHeight, cfg);



        // The full-correction output is sized independently of camera direction, so
        // imgProc_allCorrection works for both cameras.
        m_corWidthAll=ImageProc.getAllCorWidth2(m_length);
        m_corHeightAll=ImageProc.getAllCorHeight2(m_length);
        m_rgbaDstAll = new int[m_corWidthAll * m_corHeightAll];
        m_corBitMapAll = Bitmap.createBitmap(m_corWidthAll, m_corHeightAll, cfg);


        angle = new Float(1.0);
        angleStep = 3.5f;
        cruiseAngleStep = 3.5f;
        step = 25;

        m_bIsCruise=false;
        Log.e(TAG,"yuyan init");
        // Set last so frame methods that check the flag never see half-built buffers.
        bIsInit=true;
    }

    //判断是否已经初始化
    public boolean isInit()
    {
        return bIsInit;
    }
    //预处理函数
    public void preProc(Bitmap bitmap)
    {

        // Uses a stride of m_w into an array sized at init, so every frame must have the init
        // bitmap's dimensions.
        bitmap.getPixels(m_pixels, 0, m_w, 0, 0, m_w, m_h);
        m_effImg = ImageProc.getEffectiveImg(m_pixels, m_w, m_h, m_effImg, m_rect, m_length,m_roi);
    }
    //释放函数
    public void release()
    {
        // Releases only a positive handle and then zeroes it, so repeated calls, or a call before
        // init, do nothing.
        if(m_effImg > 0)
        {
            ImageProc.releaseMat(m_effImg);
            m_effImg=0;
            Log.e(TAG,"yuyan release");
        }
    }
    //下视反展画
    public void reverseBitmap()
    {
        ImageProc.reversePartCorrection(m_effImg, m_rgbaDst, verticalPos.intValue(),angle,y2xRatio);
        m_corBitMap.setPixels(m_rgbaDst, 0, m_corWidth, 0, 0, m_corWidth, m_corHeight);
    }
    //前视反展画
    public void reverseBitmap2(int flag)
    {
        // flag is 1 after a horizontal move and 0 otherwise, as set by imagProc_CamForwardMov and
        // imagProc_CamCruise2.
        ImageProc.reversePartCorrection2(m_effImg, m_rgbaDst, horizontalPos.intValue(), verticalPos.intValue(), flag,y2xRatio);
        m_corBitMap.setPixels(m_rgbaDst, 0, m_corWidth, 0, 0, m_corWidth, m_corHeight);
    }

    //重置续航角度步长
    public void setCruiseAngleStep()
    {
        cruiseAngleStep = 3.5f;
    }

    //设置是否续航
    public void setCruiseFlag(boolean flag)
    {
        m_bIsCruise=flag;
        // Restarts step at 25 so each cruise run starts fast and slows toward 15 again.
        step = 25;
    }

    //设置移动方向
    public void setDirection(int dir)
    {
        // Horizontal and vertical moves exclude each other: choosing one axis sets the other to
        // NONE, so the frame paths check up or down before left or right.
        if (dir==MOVE_DIRECTION_ALL)
        {
            m_moveDirectRightOrLeft = MOVE_DIRECTION_ALL;
            m_moveDirectUpOrDown = MOVE_DIRECTION_ALL;
        }
        else if (dir==MOVE_DIRECTION_NONE)
        {
            m_moveDirectRightOrLeft = MOVE_DIRECTION_NONE;
            m_moveDirectUpOrDown = MOVE_DIRECTION_NONE;
        }
       else if(dir==MOVE_DIRECTION_LEFT)
        {
            m_moveDirectRightOrLeft = MOVE_DIRECTION_LEFT;
            m_moveDirectUpOrDown = MOVE_DIRECTION_NONE;
        }
        else if(dir==MOVE_DIRECTION_RIGHT)
        {
            m_moveDirectRightOrLeft = MOVE_DIRECTION_RIGHT;
            m_moveDirectUpOrDown = MOVE_DIRECTION_NONE;
        }
        else if(dir==MOVE_DIRECTION_UP)
        {
            m_moveDirectUpOrDown = MOVE_DIRECTION_UP;
            m_moveDirectRightOrLeft = MOVE_DIRECTION_NONE;
        }
        else if(dir==MOVE_DIRECTION_DOWN)
        {
            m_moveDirectUpOrDown = MOVE_DIRECTION_DOWN;
            m_moveDirectRightOrLeft = MOVE_DIRECTION_NONE;
        }
    }

    /**
     * Updates the ratio used for rendering and the scaled frame size, but verticalPos, m_corHeight
     * and the output buffers keep the values init derived from the old ratio.
     */
    public void setY2xRatio(float y2xRatio) {
        this.y2xRatio = y2xRatio;
        my_winwidth=m_w*this.y2xRatio;
        my_winheight=m_h*this.y2xRatio;
    }
}
