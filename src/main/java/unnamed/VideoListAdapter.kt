package unnamed

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.UtilsApps
import kotlinx.android.synthetic.main.item_display_video_gird.view.*
import kotlinx.android.synthetic.main.item_display_video_list.view.*

class VideoListAdapter(
    onItemVideoSelected: (ArrayList<VideoModel>, Int) -> Unit, // onItemVideoSelected — колбэк выбора видео
    onLongItemPhotoSelect: (VideoModel) -> Boolean, // onLongItemPhotoSelect — колбэк долгого нажатия
    viewType: Int, // viewType — тип отображения (1 — сетка, иначе список)
) : ItemListAdapter<VideoModel>() {

    // The shown adapter code never reads or sets selectionHelper.
    var selectionHelper: OnItemCheckListener<VideoModel>? = null
    val onItemSelected = onItemVideoSelected

    // Колбэк долгого нажатия для выбора видео
    val onLongItemSelect = onLongItemPhotoSelect

    // Режим списка или сетки
    var viewType = viewType

    // The selection holds VideoModel references. contains and remove rely on VideoModel equality,
    // not on path.
    var selectedVideos = ArrayList<VideoModel>()
    var allVideos = ArrayList<VideoModel>()
    @set:JvmName("setSelectionModeFlag") var selectionMode = false

    // Matches by path with TextUtils.equals, so two null paths are equal. Returns the first match,
    // or -1 if there is none.
    fun indexOfVideo(video: VideoModel): Int {
        for (i in 0 until items.size) {
            if (TextUtils.equals(video.path, items[i].path)) {
                return i
            }
        }
        return -1
    }

    // Установить режим выбора для показа UI выбора
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

    // Установить состояние выбора для конкретного видео
    fun setVideoSelected(video: VideoModel, selected: Boolean) {
        val position = indexOfVideo(video)
        // An unknown video is ignored, with no change and no notify.
        if (position == -1) return
        setSelectedAt(position, selected)
        notifyItemRangeChanged(position, 1)
    }

    // Выбрать все видео или снять выбор со всех
    fun setAllSelected(enabled: Boolean) {
        selectedVideos.clear()
        // Selecting all copies allVideos, not the currently shown items.
        if (enabled) selectedVideos.addAll(allVideos)
        notifyDataSetChanged()
    }

    // Заменить видео с путём idOld на новое
    fun replaceVideo(video: VideoModel, idOld: String) {
        var index: Int? = null

        // Индекс старого видео
        items.forEachIndexed { i, videoModel ->
            if (videoModel.path == idOld) {
                // forEachIndexed keeps overwriting index, so if several items share idOld, only
                // the last one is replaced.
                index = i
            }
        }

        // Замена в списке элементов
        index?.let {
            items[it] = video
            notifyItemChanged(it)
        }

        // Объект в списке всех видео
        var allIndex: Int? = null
        allVideos.forEachIndexed { i, videoModel ->
            if (videoModel.path == idOld) {
                allIndex = i
            }
        }
        // allVideos is searched on its own, because its positions can differ from those of the
        // shown items.
        allIndex?.let {
            allVideos[it] = video
        }
        // Any replacement clears the whole selection and rebinds every row.
        selectedVideos.clear()
        notifyItemRangeChanged(0, items.size)
    }

    // Добавить видео на позиции в выбранные или убрать его оттуда
    fun setSelectedAt(position: Int, isSelected: Boolean) {
        // remove drops only the first element equal to the video at position.
        if (isSelected) selectedVideos.add(getVideo(position))
        else selectedVideos.remove(getVideo(position))
    }

    // Переключить выбор всех видео
    fun updateSelectAll() {
        // With 3 of 5 items selected, everything is selected. With 5 of 5, the selection is
        // cleared.
        setAllSelected(selectedVideos.size < items.size)
    }

    override fun updateItems(items: ArrayList<VideoModel>) {
        // allVideos holds its own copy of the elements, so replaceVideo and deleteSelected must
        // update it separately.
        super.updateItems(items)
        allVideos.clear()
        allVideos.addAll(items)
    }

    override fun bindItem(view: View, item: VideoModel) {
        val video = item

        // Заполнение отдельных полей в зависимости от типа вывода (сетка или список)
        if (viewType == 1) {
            // Сетка
            view.iv_video_gird.loadThumbnail(video.path, 200, 0, R.drawable.ic_plachoder_error)
            view.tv_duration_gird.text = UtilsApps.millisecondToFullTime(video.duration)
        } else {
            // Список
            view.tv_display_video_name.text = video.name
            view.iv_video_list.loadThumbnail(video.path, 200, 0, R.drawable.ic_plachoder_error)
            view.tv_display_video_duration.text = UtilsApps.millisecondToFullTime(video.duration)
            view.tv_list_video_date.text = UtilsApps.formatMediumDate(video.date)
            view.tv_display_video_size.text = UtilsApps.getSizeFile(video.size)
        }


        // Обработка нажатия на элемент
        view.setOnClickListener(VideoItemClickListener2(this, video))

        // Долгое нажатие на элемент
        view.setOnLongClickListener(VideoLongClickListener(this, video))

        if (selectionMode) {
            // Настроить чек-боксы
            if (viewType == 1) {
                val box = view.cb_grid_video
                box.visible()
                (box as AppCompatCheckBox).let {
                    // Remove the listener before setChecked so that the old listener does not fire
                    it.setOnCheckedChangeListener(null)
                    it.isChecked = selectedVideos.contains(video)
                    // Rows are recycled, so the listener is rebound on every bind to point at the
                    // current video.
                    it.setOnCheckedChangeListener(VideoCheckListener(this, video))
                }
            } else {
                val box = view.cb_list_video
                box.visible()
                (box as AppCompatCheckBox).let {
                    it.setOnCheckedChangeListener(null)
                    it.isChecked = selectedVideos.contains(video)
                    it.setOnCheckedChangeListener(VideoCheckListener2(this, video))
                }
            }
        } else {
            // Спрятать чек-боксы
            if (viewType == 1) {
                view.cb_grid_video.gone()
            } else {
                view.cb_list_video.gone()
            }
        }
    }

    override fun getLayoutId(): Int {
        // bindItem reads the grid views when viewType is 1, so the layout chosen here must use the
        // same check.
        return if (viewType == 1) R.layout.item_display_video_gird else R.layout.item_display_video_list
    }

    // Удаление всех выбранных видео из обеих коллекций
    fun deleteSelected() {
        // removeAll matches by equality, so equal items that were never selected are removed as
        // well.
        items.removeAll(selectedVideos)
        allVideos.removeAll(selectedVideos)
        selectedVideos.clear()
        notifyDataSetChanged()
    }

    fun getVideo(position: Int): VideoModel {
        return items[position]
    }

    // The item is found by path, but selection is checked on the stored instance. A different
    // object with the same path counts as selected if the stored one is.
    fun isVideoSelected(video: VideoModel): Boolean {
        // Если нет видео, возвращаем false
        if (indexOfVideo(video) == -1) return false

        // Получаем индекс, и для него проверяем наличие в списке выбранных
        return selectedVideos.contains(getVideo(indexOfVideo(video)))
    }

    fun isEmpty(): Boolean {
        return items.size == 0
    }
}
