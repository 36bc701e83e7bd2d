// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// for each app (no artifact holds it): the getters of instance binding adapters. The bindings here
// use only static adapters, so it has none.
package androidx.databinding;

public interface DataBindingComponent {
}
