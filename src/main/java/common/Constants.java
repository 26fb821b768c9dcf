/*
 * Groups app-wide constants: five integer priority levels from 0 to 4, several nested interfaces,
 * and a Background annotation kept at runtime so its availableOnBackground flag, false by default,
 * can be read by reflection.
 */
package common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 功能描述:全局常量控制类
 * </p>
 */
public class Constants {
    public static final int PRIORITY_4 = 4;
    public static final int PRIORITY_3 = 3;
    public static final int PRIORITY_2 = 2;
    public static final int PRIORITY_1 = 1;
    public static final int PRIORITY_0 = 0;

    /**
     * Lifecycle, Watcher, Callback, Reporter, Handler2 and Provider declare no methods, so
     * implementing one adds only the type.
     */
    public interface Lifecycle {
    }

    /**
     * 状态检测类接口
     */
    public interface Checkable {
        /**
         * 当前是否为可用状态
         *
         * @return 是否可用
         */
        boolean isReady();
    }

    public interface Watcher {
    }

    public interface Callback {
    }

    public interface Reporter {
    }

    public interface Handler2 {
    }

    public interface Provider {
    }

    /**
     * 标注类型是否可在后台使用
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Background {
        /**
         * 是否可在后台使用
         * @return 是否可用
         */
        boolean availableOnBackground() default false;
    }
}
