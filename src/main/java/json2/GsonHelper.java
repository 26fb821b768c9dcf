package json2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 创建Gson的封装，默认注册了自定义的String的序列化/反序列化实现。
 */
public class GsonHelper {

    /**
     * One builder is shared by every chained call, so all options stack on the same configuration.
     */
    private GsonBuilder mBuilder;

    /**
     * Starts from Gson defaults; the String adapter is only added in create.
     */
    public GsonHelper() {
        mBuilder = new GsonBuilder();
    }

    /**
     * 创建Gson实例。
     */
    public Gson create() {
        // Registered last, so this String adapter replaces any String adapter passed in earlier
        // through registerTypeAdapter.
        mBuilder.registerTypeAdapter(String.class, new StringTypeAdapter());

        // Each call builds a new Gson from the current builder state; options added later only
        // affect Gson instances created after them.
        return mBuilder.create();
    }

    /**
     * Configures Gson to disable HTML escaping of characters.
     *
     * @return a reference to this {@code GsonHelper} object.
     */
    public GsonHelper disableHtmlEscaping() {
        // Without this, characters such as < > & are written as unicode escapes.
        mBuilder.disableHtmlEscaping();
        return this;
    }

    /**
     * Excludes fields that do not have the {@link Expose} annotation.
     * 不导出非{@link Expose}声明的字段。
     *
     * @return a reference to this {@code GsonHelper} object.
     */
    public GsonHelper excludeFieldsWithoutExposeAnnotation() {
        // Once this is on, fields without @Expose are skipped in both directions.
        mBuilder.excludeFieldsWithoutExposeAnnotation();
        return this;
    }

    /**
     * Register an instance that implements either {@link JsonSerializer},
     * {@link com.google.gson.JsonDeserializer}, or
     * {@link com.google.gson.InstanceCreator}. For inheritance use
     * {@link #registerTypeHierarchyAdapter} instead.
     *
     * @param type        注册的类型。
     * @param typeAdapter 对应的序列化/反序列化对象。
     * @return a reference to this {@code GsonHelper} object.
     */
    public GsonHelper registerTypeAdapter(Type type, Object typeAdapter) {
        mBuilder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    /**
     * Configures Gson for custom serialization or deserialization for an
     * inheritance type hierarchy. This method combines the registration of
     * a {@link JsonSerializer}, {@link com.google.gson.JsonDeserializer} and
     * {@link InstanceCreator}. If these three are not of the same type, then
     * this method will fail.
     *
     * @param baseType    the base type or interface
     * @param typeAdapter a type adapter for delegate for the base
     * @return a reference to this {@code GsonHelper} object.
     */
    public GsonHelper registerTypeHierarchyAdapter(Class<?> baseType,
                                                   Object typeAdapter) {
        // Unlike registerTypeAdapter, this also covers subclasses of baseType.
        mBuilder.registerTypeHierarchyAdapter(baseType, typeAdapter);
        return this;
    }

    /**
     * Configures Gson to serialize {@code Date} objects according to the
     * pattern provided. You can call this method multiple times, but only
     * the last invocation will be used to decide the serialization format.
     * <p>
     * <p>Note that this pattern must abide by the convention provided by
     * {@code SimpleDateFormat} API.
     *
     * @param pattern the pattern that dates will be serialized/deserialized to/from
     * @return a reference to this {@code GsonHelper} object for method chaining
     */
    public GsonHelper setDateFormat(String pattern) {
        // Only the last pattern set before create takes effect.
        mBuilder.setDateFormat(pattern);
        return this;
    }

    /**
     * Configures {@link Gson} to apply a set of exclusion strategies during both
     * serialization and deserialization. Each of the {@code strategies} will be applied
     * as a disjunction rule.  This means that if one of the {@code strategies} suggests
     * that a field (or class) should be skipped then that field (or object) is skipped
     * during serialization/deserialization.
     *
     * @param strategies 排除策略
     * @return a reference to this {@code GsonHelper} object.
     */
    public GsonHelper setExclusionStrategies(ExclusionStrategy... strategies) {
        // A field is skipped if any one strategy asks for it.
        mBuilder.setExclusionStrategies(strategies);
        return this;
    }
}
