package unnamed

// Обработчик колбэка состояния: обновляет флаг занятости, вызывает переданное
// действие и скрывает индикатор загрузки.
class BooleanToggleHandler( // Обработчик колбэка состояния (активен/неактивен)
    private val stateHolder: BaseEditFragment<*>, // «Держатель» состояния (isBusy, setLoadingVisible)
    private val onDone: () -> Unit, // Действие, вызываемое после обновления флага
) : Function1<Boolean, Unit> {
    /**
     * isBusy becomes the inverse of isActive before onDone runs, so onDone already sees the new
     * value. The loader is hidden last.
     */
    override fun invoke(isActive: Boolean) {
        // Флаг занятости получает обратное значение
        stateHolder.isBusy = !isActive
        // Вызываем переданное действие
        onDone()
        // Скрываем индикатор загрузки
        stateHolder.setLoadingVisible(false)
    }
}
