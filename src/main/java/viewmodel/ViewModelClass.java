package viewmodel;

/** A view model class that an InitializerFactory may create. */
public final class ViewModelClass {
    public final Class<?> clazz;

    public ViewModelClass(Class<?> clazz) {
        this.clazz = clazz;
    }
}
