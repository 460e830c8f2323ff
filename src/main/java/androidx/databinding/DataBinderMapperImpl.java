package androidx.databinding;

/**
 * The app's merged data-binding mapper (normally generated): adds each module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // A module's layouts are looked up only through the mappers added here.
        addMapper(new com.pelnelix.ventures.usercenter.DataBinderMapperImpl());
    }
}
