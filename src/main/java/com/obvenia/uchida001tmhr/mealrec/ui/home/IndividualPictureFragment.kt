/*
 * Shows one stored meal photo with its date, meal category and memo, and lets the user edit the
 * category and the memo. The photo id arrives through the arguments bundle built by newInstance.
 * onCreateView loads the photo's row from DatabaseManager and fills the views from it. A category
 * change is written both to the database and to HomeFragment through updateSinglePhoto, while the
 * memo is saved only when its check button is pressed. The image is decoded off the main thread
 * from its content URI, rotated by the stored value, and handed to a ZoomImageView.
 */
package com.obvenia.uchida001tmhr.mealrec.ui.home

import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.obvenia.uchida001tmhr.mealrec.CommonFunc
import com.obvenia.uchida001tmhr.mealrec.DatabaseManager
import com.obvenia.uchida001tmhr.mealrec.PushButton
import com.obvenia.uchida001tmhr.mealrec.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bundle key shared by newInstance and onCreate; both must use it for the id to arrive.
 */
private const val ARG_PICTURE_ID = "pictureId"

class IndividualPictureFragment : Fragment() {

    /**
     * Stays 0 when the fragment has no arguments, so the query then looks up id 0.
     */
    private var pictureId: Long = 0

    companion object {

        /**
         * Passing the id through arguments rather than a constructor lets the system recreate the
         * fragment with the same id.
         */
        @JvmStatic
        fun newInstance(pictureId: Long) = IndividualPictureFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_PICTURE_ID, pictureId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pictureId = it.getLong(ARG_PICTURE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_individual_picture, container, false)
        var dateTime: String; var date = ""; var time = ""
        var memoString = ""; var category = 0; var cursor: Cursor
        var rotate = 0.0f
        var userId = 0L; var photoUri = ""

        val manager = DatabaseManager(requireContext())
        cursor = manager.queryDatabase_PhotoDatabase_ById(pictureId)
        // If several rows come back, the last row's values win. If none do, the defaults declared
        // above remain.
        if (cursor.moveToFirst()) {
            do {
                userId = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
                photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"))
                memoString = cursor.getString(cursor.getColumnIndexOrThrow("memo"))
                rotate = cursor.getFloat(cursor.getColumnIndexOrThrow("rotate"))
                date = cursor.getString(cursor.getColumnIndexOrThrow("date"))
                time = cursor.getString(cursor.getColumnIndexOrThrow("time"))
                category = cursor.getInt(cursor.getColumnIndexOrThrow("category"))
            } while (cursor.moveToNext())
        }
        cursor.close()

        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault())
        dateTime = "$date $time"
        // An unset category is derived from the photo's time: date and time are joined in the
        // yyyy/MM/dd HH:mm:ss.SSS pattern, parsed to epoch milliseconds and passed to
        // HomeFragment.getCategory.
        if (category == HomeFragment.CATEGORY_NONE) category = HomeFragment.getCategory(sdf.parse(dateTime)!!.time).category
        // Drops the milliseconds for display and for the health-log call, e.g. a time of
        // 07:30:15.250 becomes 07:30:15.
        dateTime = date + " " + time.split(".")[0]

        view.findViewById<TextView>(R.id.textViewIndividualDate).text = dateTime

        val spinner: AppCompatSpinner = view.findViewById(R.id.spinnerIndividualPictureCategory)
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked)
        // Entries are added in category order, so list position p stands for category p + 1.
        adapter.add(resources.getString(R.string.category_breakfast))
        adapter.add(resources.getString(R.string.category_snack_morning))
        adapter.add(resources.getString(R.string.category_lunch))
        adapter.add(resources.getString(R.string.category_snack_afternoon))
        adapter.add(resources.getString(R.string.category_dinner))
        adapter.add(resources.getString(R.string.category_supper))
        spinner.adapter = adapter
        spinner.setSelection(category - 1) // categoryは1～6

        // The listener is attached after setSelection. A Spinner can still report its initial
        // selection once laid out, which writes the same category back.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Updates both the stored row and HomeFragment's copy with the same 1-based
                // category, keeping them in step.
                manager.replaceDatabase_PhotoDatabase_Category(pictureId, position + 1)
                HomeFragment.updateSinglePhoto(pictureId, position + 1)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val contentResolver = requireContext().contentResolver
        val uri = Uri.parse(photoUri)
        // A null or empty cursor skips decoding and leaves the image view unset. Each row returned
        // launches its own decode of the same URI.
        val cursorTemp = contentResolver.query(uri, null, null, null, null)
        cursorTemp?.use {
            if (it.moveToFirst()) {
                do {
                    // Decoding runs on the IO dispatcher so a large bitmap does not block the UI
                    // thread. Only the view update switches back to Main, since views must be
                    // touched there.
                    GlobalScope.launch(Dispatchers.IO) {
                        val descriptor = contentResolver.openFileDescriptor(uri, "r")
                        if (descriptor != null) {
                            val fileDescriptor = descriptor.fileDescriptor
                            val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                            // The descriptor is closed once decodeFileDescriptor returns, as the
                            // bitmap no longer needs it.
                            descriptor.close()
                            // The rotate extension comes from CommonFunc and is brought into scope
                            // by with. It turns the bitmap by the value stored in the row.
                            val rotatedBitmap = with(CommonFunc) { bitmap.rotate(rotate) }
                            withContext(Dispatchers.Main) {
                                view.findViewById<ZoomImageView>(R.id.imageViewBigImage).setBitmap(rotatedBitmap)
                                // Forces a redraw so the new bitmap appears.
                                view.findViewById<ZoomImageView>(R.id.imageViewBigImage).invalidate()
                            }
                        }
                    }
                } while (it.moveToNext())
            }
        }

        val editTextIndividualPictureMemo: EditText = view.findViewById(R.id.editTextIndividualPictureMemo)
        editTextIndividualPictureMemo.setText(memoString)

        view.findViewById<Button>(R.id.pushButtonBatsu).setOnClickListener{
            // Only empties the field; nothing is stored until the check button is pressed.
            editTextIndividualPictureMemo.text.clear()
        }
        view.findViewById<Button>(R.id.pushButtonCheckMemo).setOnClickListener{
            // Writes the memo exactly as typed, including an empty string, then shows a
            // confirmation toast.
            manager.replaceDatabase_PhotoDatabase_Memo(pictureId, editTextIndividualPictureMemo.text.toString())
            Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show()
        }

        view.findViewById<PushButton>(R.id.pushButtonHealthLog).setOnClickListener {
            // Looks up the photo's owner rather than the current user. It passes that user's name
            // and the shown date-time without milliseconds to invokeHealthLog; a missing user row
            // gives an empty name.
            val cursorUser = manager.queryDatabase_UsersDatabase(userId)
            val userName = if (cursorUser.moveToFirst()) cursorUser.getString(cursorUser.getColumnIndexOrThrow("user")) else ""
            cursorUser.close()
            CommonFunc().invokeHealthLog(requireContext(), "MainActivity", userName, dateTime)
        }

        return view
    }

}
