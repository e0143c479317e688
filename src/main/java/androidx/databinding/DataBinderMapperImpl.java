package androidx.databinding;

/**
 * The app's mapper lookup: DataBindingUtil asks the mappers of every module with data-binding
 * layouts, here only the app's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.syralix.streamix.DataBinderMapperImpl());
  }
}
