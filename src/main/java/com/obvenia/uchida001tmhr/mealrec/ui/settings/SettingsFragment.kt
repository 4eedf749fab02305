/*
 * Shows and edits one user's meal time settings: the start times of six meal zones and a thumbnail
 * rotation angle. When the view is built, the current user's id is read from one table and that
 * user's settings row from another, filling six time fields and a rotation spinner. Tapping a time
 * field opens a 24-hour TimePickerDialog seeded from the field's text. The chosen time is written
 * back, and refreshTimeZone then recomputes every zone's end time from the start of the zone after
 * it. The spinner sets the shared thumbnailRotation, and the activity's check-mark button saves
 * all fields for currentUser, shows a toast and pops the back stack.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.settings

import android.app.TimePickerDialog
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obvenia.uchida001tmhr.mealrec.DataCenter
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.PushButton
import com.obvenia.uchida001tmhr.mealrec.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SettingsFragment : Fragment() {

    /**
     * Members here exist once per process, not per fragment instance, so thumbnailRotation keeps
     * the last loaded or chosen angle across visits to this screen.
     */
    companion object{
        //==== 設定時間初期値
        const val DEFAULT_BREAKFAST       = "03:00"
        const val DEFAULT_SNACK_MORNING   = "09:30"
        const val DEFAULT_LUNCH           = "11:00"
        const val DEFAULT_SNACK_AFTERNOON = "14:00"
        const val DEFAULT_DINNER          = "17:00"
        const val DEFAULT_SUPPER          = "21:00"
        /**
         * Holds degrees. The spinner shows only 0, 90, 180 and 270, at positions 0 to 3, and any
         * other stored value is shown as position 0.
         */
        var      thumbnailRotation = 0.0f
    }

    //==== 画面中で共通して使う
    private lateinit var thisContext : Context
    private lateinit var thisActivity: AppCompatActivity
    /**
     * Stays 0 until onCreateView finds a row in the current-user table; the check-mark save writes
     * settings under whatever value it holds at that moment.
     */
    private var        currentUser   : Long = 0

    private lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured here because onCreateView, the listeners it installs, onResume and onDestroy
        // all use them, and the fragment lifecycle runs onCreate before onCreateView.
        thisContext  = requireContext()
        thisActivity = requireActivity() as AppCompatActivity
    }

    override fun onCreateView(
        inflater    : LayoutInflater,
        container   : ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        // Puts the settings action bar layout in place before the fields are filled.
        setActionBar(thisActivity)

        // These stay empty when no current user or no settings row is found, so the fields then
        // start blank.
        var breakfast     : String = ""
        var snackMorning  : String = ""
        var lunch         : String = ""
        var snackAfternoon: String = ""
        var dinner        : String = ""
        var supper        : String = ""

        //==== 設定取出し
        var db                   = DatabaseManager(thisContext)
        var curUser        : Cursor = db.queryDatabase_CurrentUserDatabase()
        // The break at the end makes this loop run at most once: it reads only the first
        // current-user row, and it skips the block when the cursor is empty.
        while (curUser.moveToFirst()) {
            currentUser = curUser.getLong(curUser.getColumnIndexOrThrow("user"))

            //==== 設定項目取出し
            var curSetting : Cursor = db.queryDatabase_SettingDatabase(currentUser)
            // Reads only the first settings row for currentUser. picker_rotation is read as a
            // float number of degrees straight into the shared companion field.
            while (curSetting.moveToFirst()) {
                breakfast      = curSetting.getString(curSetting.getColumnIndexOrThrow("breakfast"))
                snackMorning   = curSetting.getString(curSetting.getColumnIndexOrThrow("snack_morning"))
                lunch          = curSetting.getString(curSetting.getColumnIndexOrThrow("lunch"))
                snackAfternoon = curSetting.getString(curSetting.getColumnIndexOrThrow("snack_afternoon"))
                dinner         = curSetting.getString(curSetting.getColumnIndexOrThrow("dinner"))
                supper         = curSetting.getString(curSetting.getColumnIndexOrThrow("supper"))
                thumbnailRotation = curSetting.getFloat(curSetting.getColumnIndexOrThrow("picker_rotation"))
                break
            }
            // Each cursor is closed as soon as its row has been read, the inner one before the
            // outer.
            curSetting.close()
            break
        }
        curUser.close()

        // Each field is filled with the stored HH:mm text, and that text is what the pickers and
        // refreshTimeZone later parse.
        var editText_BreakfastStart      = root.findViewById<EditText>(R.id.editTextBreakfastStart)
        editText_BreakfastStart.setText(breakfast)
        var editText_SnackMorningStart   = root.findViewById<EditText>(R.id.editTextSnackMorningStart)
        editText_SnackMorningStart.setText(snackMorning)
        var editText_LunchStart          = root.findViewById<EditText>(R.id.editTextLunchStart)
        editText_LunchStart.setText(lunch)
        var editText_SnackAfternoonStart = root.findViewById<EditText>(R.id.editTextSnackAfternoonStart)
        editText_SnackAfternoonStart.setText(snackAfternoon)
        var editText_DinnerStart         = root.findViewById<EditText>(R.id.editTextDinnerStart)
        editText_DinnerStart.setText(dinner)
        var editText_SupperStart         = root.findViewById<EditText>(R.id.editTextSupperStart)
        editText_SupperStart.setText(supper)

        var spinner_Rotation             = root.findViewById<Spinner>(R.id.spinnerThumbnailRotation)
        // Exact float matching holds because the spinner listener below only ever assigns the
        // literals 0, 90, 180 and 270. For example, 180.0f selects position 2.
        when (thumbnailRotation) {
            90.0f -> {
                spinner_Rotation.setSelection(1)
            }
            180.0f -> {
                spinner_Rotation.setSelection(2)
            }
            270.0f -> {
                spinner_Rotation.setSelection(3)
            }
            else -> {
                spinner_Rotation.setSelection(0)
            }
        }

        // Runs once with the loaded times so the end labels are filled before any edit. Every
        // field must then hold H:mm text, because parse throws on text it cannot read, such as an
        // empty field.
        refreshTimeZone(root)

        // The field's current text is read on each tap, so the picker opens at the last chosen
        // time. Appending ':00.000' makes the HH:mm text fit the HH:mm:ss.SSS pattern, and the
        // Calendar then yields hour and minute; for example, '07:45' gives 7 and 45.
        editText_BreakfastStart.setOnClickListener{
            breakfast             = editText_BreakfastStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${breakfast}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            // The inner hourOfDay shadows the lambda parameter. %02d pads each value, so hour 7
            // and minute 5 become '07:05', the same form the fields load and refreshTimeZone
            // parses.
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_BreakfastStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            // The final true selects 24-hour mode, matching the HH:mm values held in the fields.
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // Same flow as the breakfast field, applied to the morning snack field.
        editText_SnackMorningStart.setOnClickListener{
            snackMorning          = editText_SnackMorningStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${snackMorning}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_SnackMorningStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // Same flow as the breakfast field, applied to the lunch field.
        editText_LunchStart.setOnClickListener{
            lunch                 = editText_LunchStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${lunch}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_LunchStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // Same flow as the breakfast field, applied to the afternoon snack field.
        editText_SnackAfternoonStart.setOnClickListener{
            snackAfternoon        = editText_SnackAfternoonStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${snackAfternoon}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_SnackAfternoonStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // Same flow as the breakfast field, applied to the dinner field.
        editText_DinnerStart.setOnClickListener{
            dinner                = editText_DinnerStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${dinner}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_DinnerStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // Same flow as the breakfast field, applied to the supper field. Supper's end is computed
        // from breakfast's start, so its label changes only when breakfast changes.
        editText_SupperStart.setOnClickListener{
            supper                = editText_SupperStart.text.toString()
            var zoneDate          = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).parse("${supper}:00.000")!!
            var zoneCalendar      = Calendar.getInstance()
            zoneCalendar.time     = zoneDate
            var zoneHour          = zoneCalendar.get(Calendar.HOUR_OF_DAY)
            var zoneMinute        = zoneCalendar.get(Calendar.MINUTE)
            var timeSetListener   =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    var hourOfDay = String.format(Locale.JAPAN, "%02d", hourOfDay)
                    var minutes   = String.format(Locale.JAPAN, "%02d", minute)
                    editText_SupperStart.setText("${hourOfDay}:${minutes}")
                    //==== zone refresh
                    refreshTimeZone(root)
                }
            TimePickerDialog(thisContext,
                             timeSetListener,
                             zoneHour,
                             zoneMinute,
                             true).show()
        }
        // This is the reverse of the when block above: position 1 gives 90, 2 gives 180, 3 gives
        // 270, and anything else gives 0. The value lands in the shared companion field, which the
        // check-mark save reads.
        spinner_Rotation.onItemSelectedListener =
            object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    when (position) {
                        1 -> {
                            thumbnailRotation = 90.0f
                        }
                        2 -> {
                            thumbnailRotation = 180.0f
                        }
                        3 -> {
                            thumbnailRotation =270.0f
                        }
                        else -> {
                            thumbnailRotation = 0.0f
                        }
                    }
                }
                // Leaves thumbnailRotation unchanged.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        //==== CheckMark処理
        thisActivity.findViewById<PushButton>(R.id.pushButtonCheckMark).setOnClickListener{
            //==== 設定変更
            db.replaceDatabase_SettingDatabase(currentUser,
                                               editText_BreakfastStart.text.toString(),
                                               editText_SnackMorningStart.text.toString(),
                                               editText_LunchStart.text.toString(),
                                               editText_SnackAfternoonStart.text.toString(),
                                               editText_DinnerStart.text.toString(),
                                               editText_SupperStart.text.toString(),
                                               thumbnailRotation)
            //==== 設定完了表示
            Toast.makeText(thisContext, R.string.success, Toast.LENGTH_SHORT).show()
            //==== 設定画面を終了する
            findNavController().popBackStack()
        }

        // Before this return, the activity's check-mark button got a listener. It saves the texts
        // of the six fields, not the local strings, so times picked in dialogs are included, along
        // with thumbnailRotation for currentUser. It then shows a toast and pops this screen off
        // the navigation back stack.
        return root
    }

    //----------------------------------------------------------
    //== 区分範囲表示更新
    private fun refreshTimeZone(root: View) {
        // These read the live field text, so values a picker listener has just written are picked
        // up.
        var breakfast      = root.findViewById<EditText>(R.id.editTextBreakfastStart).text
        var snackMorning   = root.findViewById<EditText>(R.id.editTextSnackMorningStart).text
        var lunch          = root.findViewById<EditText>(R.id.editTextLunchStart).text
        var snackAfternoon = root.findViewById<EditText>(R.id.editTextSnackAfternoonStart).text
        var dinner         = root.findViewById<EditText>(R.id.editTextDinnerStart).text
        var supper         = root.findViewById<EditText>(R.id.editTextSupperStart).text

        // Each start time parses to the same reference day, so the zone boundaries can be shifted
        // as plain millisecond values.
        var zoneDateFormat  = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        var zoneTimeBreakfastStart      = zoneDateFormat.parse("${breakfast}:00.000")
        var zoneTimeSnackMorningStart   = zoneDateFormat.parse("${snackMorning}:00.000")
        var zoneTimeLunchStart          = zoneDateFormat.parse("${lunch}:00.000")
        var zoneTimeSnackAfternoonStart = zoneDateFormat.parse("${snackAfternoon}:00.000")
        var zoneTimeDinnerStart         = zoneDateFormat.parse("${dinner}:00.000")
        var zoneTimeSupperStart         = zoneDateFormat.parse("${supper}:00.000")
        // Each zone ends one millisecond before the next zone starts, and the HH:mm format drops
        // the seconds. For example, lunch starting at 11:00 gives a morning snack end of
        // 10:59:59.999, which is shown as 10:59.
        var zoneTimeBreakfastEnd        = Date()
        zoneTimeBreakfastEnd.time       = zoneTimeSnackMorningStart!!.time - 1
        var zoneTimeSnackMorningEnd     = Date()
        zoneTimeSnackMorningEnd.time    = zoneTimeLunchStart!!.time - 1
        var zoneTimeLunchEnd            = Date()
        zoneTimeLunchEnd.time           = zoneTimeSnackAfternoonStart!!.time - 1
        var zoneTimeSnackAfternoonEnd   = Date()
        zoneTimeSnackAfternoonEnd.time  = zoneTimeDinnerStart!!.time - 1
        var zoneTimeDinnerEnd           = Date()
        zoneTimeDinnerEnd.time          = zoneTimeSupperStart!!.time - 1
        var zoneTimeSupperEnd           = Date()
        // Supper wraps past midnight and ends 86400000 ms (24 hours) after breakfast starts, minus
        // 1 ms. For example, breakfast at 03:00 gives a supper end of 02:59 on the next day, shown
        // as 02:59.
        zoneTimeSupperEnd.time          = zoneTimeBreakfastStart!!.time + 86400000 - 1

        var zoneTimeFormat          = SimpleDateFormat("HH:mm", Locale.getDefault())
        var breakfastEnd            = zoneTimeFormat.format(zoneTimeBreakfastEnd)
        var snackMorningEnd         = zoneTimeFormat.format(zoneTimeSnackMorningEnd)
        var lunchEnd                = zoneTimeFormat.format(zoneTimeLunchEnd)
        var snackAfternoonEnd       = zoneTimeFormat.format(zoneTimeSnackAfternoonEnd)
        var dinnerEnd               = zoneTimeFormat.format(zoneTimeDinnerEnd)
        var supperEnd               = zoneTimeFormat.format(zoneTimeSupperEnd)

        // Only the end labels are written here; the start times stay in the editable fields.
        root.findViewById<TextView>(R.id.textViewBreakfastEnd).text      = breakfastEnd
        root.findViewById<TextView>(R.id.textViewSnackMorningEnd).text   = snackMorningEnd
        root.findViewById<TextView>(R.id.textViewLunchEnd).text          = lunchEnd
        root.findViewById<TextView>(R.id.textViewSnackAfternoonEnd).text = snackAfternoonEnd
        root.findViewById<TextView>(R.id.textViewDinnerEnd).text         = dinnerEnd
        root.findViewById<TextView>(R.id.textViewSupperEnd).text         = supperEnd
    }

    //----------------------------------------------------------
    //== ActionBar設定
    private fun setActionBar(activity: AppCompatActivity) {
        // supportActionBar is null when the activity has no support action bar, and in that case
        // nothing is changed.
        var actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
            var inflater       = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with a null parent because setCustomView attaches the view to the action
            // bar.
            var customView     = inflater.inflate(R.layout.settings_action_bar, null)
            // WRAP_CONTENT with Gravity.END keeps the custom view at its own size at the trailing
            // end of the bar.
            actionBar.setCustomView(customView,
                                    ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                                                           ActionBar.LayoutParams.WRAP_CONTENT,
                                                           Gravity.END))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it lasts as long as this fragment
        // instance.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        //==== タイトルバーカレントユーザー名更新
        var dc      = DataCenter()
        var toolbar = thisActivity.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "${thisContext.getString(R.string.title_settings)} <${dc.getCurrentUserInString(thisContext)}>"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check-mark button belongs to the activity layout, not this fragment's view, so it is
        // hidden here when the fragment is destroyed.
        thisActivity.findViewById<PushButton>(R.id.pushButtonCheckMark).visibility = View.GONE
    }
}
