/*
 * Lets the user create a new class forum or edit an existing one, then posts the form to the
 * server as a multipart request. onCreate reads the forum JSON and the edit flag from the intent
 * and builds the fixed level and status spinners. In edit mode it also fills the fields, and in
 * both modes it then loads the class list. Picking a class stores it in levelClass, clears
 * subjectDivision and loads that class's subject divisions, and picking a division stores it in
 * subjectDivision. submitClassForum reads these two fields together with the spinners and text
 * boxes, and on status 200 shows a dialog that returns RESULT_OK and closes the screen.
 */
package com.mirenor.android.ui.home.class_forum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityCreateClassForumBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Level
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.Subject
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.tiper.MaterialSpinner
import dmax.dialog.SpotsDialog
import java.util.Locale

class CreateClassForumActivity : AppCompatActivity() {

    val TAG = "CreateClassForumActivit"

    private lateinit var binding: ActivityCreateClassForumBinding

    /**
     * Holds the subject divisions of every subject of the chosen class, flattened, in the same
     * order as the entries of spinnerSubjectDivision, so a spinner position indexes straight into
     * this list.
     */
    var listSubjectDivisions = mutableListOf<SubjectDivision>()

    /**
     * Holds the classes of all levels, flattened in response order; spinnerClass shows their full
     * names in this same order, so positions line up.
     */
    val listClass = mutableListOf<LevelClass>()

    /**
     * Null until a class is picked in spinnerClass; showSubjectDivisions uses its id to build its
     * URL.
     */
    var levelClass: LevelClass? = null
    /**
     * Set to null each time a new class is picked, so it never keeps a division of the class
     * chosen before.
     */
    internal var subjectDivision: SubjectDivision? = null
    /**
     * Replaced in onCreate by the intent extra, which defaults to true when absent.
     */
    internal var isEdit = false

    private var appPrefs: AppPreferences? = null

    /**
     * Parsed from the "expertForum" extra; it supplies the prefilled values and the id used in the
     * edit URL.
     */
    private var expertForum: ExpertForum? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCreateClassForumBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // A missing extra yields a null string, and Gson returns null for it, so expertForum stays
        // null.
        expertForum = Gson().fromJson(
            intent.getStringExtra("expertForum"),
            ExpertForum::class.java
        )
        // A caller that omits "isEdit" gets edit mode, not create mode.
        isEdit = intent.getBooleanExtra("isEdit", true)

        // Both spinners get their adapters here, before the edit branch below calls setSelection
        // on spinnerForumStatus.
        showLevel()
        showForumStatus()
        binding.mainCtnEditor.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.mainCtnCreator.visibility = if (isEdit) View.GONE else View.VISIBLE
        if (isEdit) {
            binding.type.setText(expertForum?.type)
            binding.classId.setText(expertForum?.level_class?.full_name)
            binding.subjectDivisionId.setText(expertForum?.subject_division?.name)
            binding.forumPassword.setText(expertForum?.forum_password)
            binding.name.setText(expertForum?.name)
            binding.description.setText(expertForum?.subtitle)
            // Lower-case copy of the status adapter's order ("Public", "Private"); for example, a
            // stored "Private" becomes "private", which gives index 1, selects Private and reveals
            // the password field through the status listener.
            val optionsStatus = listOf("public", "private")
            binding.spinnerForumStatus.setSelection(optionsStatus.indexOf(expertForum?.forum_status?.lowercase(
                Locale.ROOT)))
        }

        binding.back.setOnClickListener {
            finish()
        }

        binding.btnSubmitForReview.setOnClickListener {

            submitClassForum()
        }
        appPrefs = AppPreferences(this)

        // The subject division container stays hidden until a class is picked and
        // showSubjectDivisions shows it.
        fetchAndShowClasses()
        binding.spinnerSubjectDivisionCtn.visibility = View.GONE
    }

    /**
     * Shows a blocking progress dialog, sends the form to the edit or create endpoint, and reports
     * the result; the dialog is dismissed in both callbacks.
     */
    private fun submitClassForum() {
        val dialog = SpotsDialog.Builder()
            .setContext(this)
            .setMessage("Please Wait ...")
            .build()
        dialog.show()
        // For example, editing a forum with id 7 gives BASE_API followed by
        // "api_edit_class_forum?expert_forum_id=7"; creating a forum gives BASE_API followed by
        // "api_create_class_forum".
        val url = "$BASE_API${
            if (isEdit) "api_edit_class_forum?expert_forum_id=${expertForum?.id}" else
                "api_create_class_forum"
        }"

        // "type" and "forum_status" send the spinner text exactly as displayed, such as "Advanced"
        // or "Private", while the class and division ids come from the fields set by the spinner
        // listeners.
        AndroidNetworking.upload(url)
            .addMultipartParameter("type", "${binding.spinnerLevels.selectedItem}")
            .addMultipartParameter("level_class_id", "${levelClass?.id}")
            .addMultipartParameter("subject_division_id", "${subjectDivision?.id}")
            .addMultipartParameter("conversation_person_id", "${AppPreferences(this).user_2?.id}")
            .addMultipartParameter("subtitle", binding.description.text.toString())
            .addMultipartParameter("name", binding.name.text.toString())
            .addMultipartParameter(
                "forum_status",
                "${binding.spinnerForumStatus.selectedItem}"
            )
            .addMultipartParameter(
                "forum_password",
                // public forums are sent without a password
                "${binding.spinnerForumStatus.selectedItem}".lowercase(Locale.ROOT).trim()
                    .let { if (it == "public") "" else binding.forumPassword.text.toString() }
            )
            .build()
            .setUploadProgressListener { bytesUploaded, totalBytes ->
            }
            .getAsString(object : StringRequestListener {
                // The dialog is dismissed first so that it closes whatever the response holds.
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val res = Gson().fromJson(
                        response,
                        BasicResponse::class.java
                    )
                    // Any code other than 200 only shows the server's message and keeps the screen
                    // open, so the user can correct the form and submit again.
                    if (res.status_code == 200) {
                        Toast.makeText(
                            this@CreateClassForumActivity,
                            res.status_message,
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        // Both dialogs cannot be cancelled, so the Okay button is the only way out
                        // and always sets RESULT_OK before finishing; only their title and message
                        // differ.
                        if (isEdit) {
                            MaterialAlertDialogBuilder(this@CreateClassForumActivity)
                                .setTitle("Class Forum Edited")
                                .setMessage("Thank you for choosing Prime Learn")
                                .setPositiveButton("Okay") { _, _ ->
                                    setResult(Activity.RESULT_OK, Intent())
                                    finish()
                                }
                                .setCancelable(false)
                                .create()
                                .show()
                        } else {
                            MaterialAlertDialogBuilder(this@CreateClassForumActivity)
                                .setTitle("Class Forum Created")
                                .setMessage("Please wait while your class forum is reviewed by the PRIME LEARN MANAGEMENT TEAM")
                                .setPositiveButton("Okay") { _, _ ->
                                    setResult(Activity.RESULT_OK, Intent())
                                    finish()
                                }
                                .setCancelable(false)
                                .create()
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            this@CreateClassForumActivity,
                            res.status_message,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                // Logs each error field, then shows the same "No Internet" toast whatever the
                // cause of the error.
                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorCode} ")
                    Log.d(TAG, "onError: ${anError?.errorDetail} ")
                    Log.d(TAG, "onError: ${anError?.errorBody} ")
                    Log.d(TAG, "onError: ${anError?.message} ")
                    Log.d(TAG, "onError: ${anError?.localizedMessage} ")
                    dialog.dismiss()
                    Toast.makeText(this@CreateClassForumActivity, "No Internet", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * Two fixed options; the selected text is what submitClassForum sends as "type".
     */
    private fun showLevel() {

        binding.spinnerLevelsCtn.visibility = View.VISIBLE

        val levels = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            arrayOf("Primary", "Advanced")
        )
        levels.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerLevels.adapter = levels
    }

    /**
     * The status spinner starts on Public with the password field hidden; the listener shows the
     * field only at position 1, which is Private.
     */
    private fun showForumStatus() {

        binding.spinnerForumStatusCtn.visibility = View.VISIBLE
        binding.etForumPasswordCtn.visibility = View.GONE

        val stringArray = arrayOf("Public", "Private")
        val adapterLevels =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, stringArray)
        adapterLevels.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerForumStatus.adapter = adapterLevels
        binding.spinnerForumStatus.setSelection(0)
        binding.spinnerForumStatus.onItemSelectedListener =
            object : MaterialSpinner.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: MaterialSpinner,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    val isPrivate = position == 1
                    binding.etForumPasswordCtn.visibility =
                        if (isPrivate) View.VISIBLE else View.GONE
                }

                override fun onNothingSelected(parent: MaterialSpinner) {

                }

            }
    }

    /**
     * Shows the class progress bar, fetches all levels with their classes, and fills spinnerClass;
     * the progress bar is hidden on both success and error.
     */
    private fun fetchAndShowClasses() {
        binding.spinnerClassPb.visibility = View.VISIBLE
        AndroidNetworking.get("${BASE_API}api_levels_with_classes")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.spinnerClassPb.visibility = View.GONE

                    val listLevel = Gson().fromJson<List<Level>>(
                        response,
                        object : TypeToken<List<Level?>?>() {}.type
                    )

                    // Clearing first means a repeated load replaces the list instead of appending
                    // duplicates.
                    listClass.clear()

                    listLevel.forEach {
                        // A level whose classes are null makes the !! throw inside this callback.
                        listClass.addAll(it.classes!!)
                    }


                    // Built from listClass with map, so entry i of the adapter is listClass[i].
                    val adapterClass = ArrayAdapter(
                        this@CreateClassForumActivity,
                        android.R.layout.simple_spinner_item,
                        listClass.map { it.full_name }.toTypedArray()
                    )
                    adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerClass.adapter = adapterClass
                    binding.spinnerClass.onItemSelectedListener = object :
                        MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long,
                        ) {
                            // For example, picking position 2 stores listClass[2], drops the old
                            // division and reloads the divisions for that class.
                            levelClass = listClass[position]
                            subjectDivision = null

                            showSubjectDivisions()
                        }

                        override fun onNothingSelected(parent: MaterialSpinner) {

                        }

                    }
                }

                override fun onError(anError: ANError?) {
                    binding.spinnerClassPb.visibility = View.GONE
                    Toast.makeText(
                        this@CreateClassForumActivity,
                        "Cannot Connect to Server : ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }

            })

    }

    /**
     * Needs levelClass to be set, since its id ends the URL (a class with id 12 gives
     * ".../api_class_subjects_with_subject_divisions_n_topic_count/12"); shows the division
     * container and its progress bar until the reply arrives.
     */
    internal fun showSubjectDivisions() {
        binding.spinnerSubjectDivisionPb.visibility = View.VISIBLE
        binding.spinnerSubjectDivisionCtn.visibility = View.VISIBLE
        AndroidNetworking.get(
            "$BASE_API" + "api_class_subjects_with_subject_divisions_n_topic_count/" + levelClass?.id
        )
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.spinnerSubjectDivisionPb.visibility = View.GONE

                    val listSubjects = Gson().fromJson<List<Subject>>(
                        response,
                        object : TypeToken<List<Subject?>?>() {}.type
                    )

                    // Emptied before refilling, so the divisions of a class picked earlier do not
                    // stay in the list.
                    listSubjectDivisions.clear()

                    listSubjects.forEach {
                        // A subject whose subject_divisions is null makes the !! throw here.
                        listSubjectDivisions.addAll(it.subject_divisions!!)
                    }

                    val adapterSubject = ArrayAdapter(
                        this@CreateClassForumActivity,
                        android.R.layout.simple_spinner_item,
                        listSubjectDivisions.map { it.name }.toTypedArray()
                    )
                    adapterSubject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerSubjectDivision.adapter = adapterSubject
                    binding.spinnerSubjectDivision.onItemSelectedListener = object :
                        MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long,
                        ) {
                            // The position maps straight to the list because the adapter was built
                            // from listSubjectDivisions in the same order.
                            subjectDivision = listSubjectDivisions[position]
                        }

                        override fun onNothingSelected(parent: MaterialSpinner) {

                        }

                    }

                }

                // Hides the progress bar but leaves the container visible; the list and the
                // adapter keep what they held before.
                override fun onError(anError: ANError?) {
                    binding.spinnerSubjectDivisionPb.visibility = View.GONE
                    Toast.makeText(
                        this@CreateClassForumActivity,
                        "Cannot Connect To Server : ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }

            })
    }
}
