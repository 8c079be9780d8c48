package androidx.databinding;

/**
 * The binding-component interface the data-binding compiler generates for an app (here with no
 * binding adapters, so no members); ViewDataBinding's constructors name it.
 */
public interface DataBindingComponent {
}
