package androidx.databinding;

/**
 * The app's binding component (normally generated): no instance binding adapters.
 */
public interface DataBindingComponent {
}
