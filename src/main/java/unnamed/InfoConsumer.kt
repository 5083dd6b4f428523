/*
 * Casts the value to vl2 and hands it to presenter.a; any other type throws ClassCastException.
 */
package unnamed

class InfoConsumer(val presenter: wj) : cq {
    override fun accept(value: Any?) {
        value as vl2
        presenter.a(value)
    }
}
