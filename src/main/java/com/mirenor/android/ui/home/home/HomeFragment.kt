/*
 * Builds the home screen, wires its buttons to the search, teacher resource, profile and forum
 * screens, and loads subjects, forum posts, terms and banners from the REST API through
 * AndroidNetworking, parsing the JSON replies with Gson. The signed-in user is read from
 * AppPreferences into the person field. Later requests take the user id and class id from that
 * field, so displayUser has to run before fetchHome. Changes to the user's group, email or class
 * are posted to the server. When a reply has status_code 200, the user is written back to
 * preferences and the field is refreshed. Every request is asynchronous, and its callback updates
 * the binding views when the reply arrives.
 */
package com.mirenor.android.ui.home.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.ixrirex.nsimbiapp.utils.openDeepLinkedExpertForum
import com.ixrirex.nsimbiapp.utils.openDeepLinkedLesson
import com.ixrirex.nsimbiapp.utils.openDeepLinkedQuickLink
import com.ixrirex.nsimbiapp.utils.openDeepLinkedRevisionTest
import com.ixrirex.nsimbiapp.utils.openDeepLinkedTopic
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.adapters.LevelPickerAdapter
import com.mirenor.android.adapters.PostCategoryAdapter
import com.mirenor.android.adapters.PostHomeAdapter
import com.mirenor.android.adapters.QuickLinkAdapter
import com.mirenor.android.adapters.SubjectAdapter
import com.mirenor.android.databinding.DialogChooseEmailBinding
import com.mirenor.android.databinding.DialogChooseUserBinding
import com.mirenor.android.databinding.DialogLevelClassesBinding
import com.mirenor.android.databinding.FragmentHomeBinding
import com.mirenor.android.helper.ChooseUser
import com.mirenor.android.helper.ChooseUserAdapter
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Level
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.Person
import com.mirenor.android.models.Post
import com.mirenor.android.models.Subject
import com.mirenor.android.models.Term
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import com.mirenor.android.ui.home.SearchActivity
import com.mirenor.android.ui.home.account.profile.ProfileActivity
import com.mirenor.android.ui.home.forum.ForumActivity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceV2Activity
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.ImageListener
import dmax.dialog.SpotsDialog

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView; the network callbacks write to these views whenever their replies
     * arrive.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Cached copy of appPrefs.user_2, refreshed by displayUser and after each successful update;
     * when it is null, the string templates below put the text "null" where an id would go.
     */
    private var person : Person? = null
    private lateinit var subjectAdapter: SubjectAdapter
    private lateinit var adapterPost: PostHomeAdapter
    private var adapterPostCategory: PostCategoryAdapter? = null
    /**
     * Created in onCreateView before displayUser and the fetch calls read it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appPrefs : AppPreferences
    /**
     * Registered in a property initializer because registerForActivityResult has to be called
     * while the fragment is being created. The grant result is not handled here, so a call is
     * placed only when a phone banner is tapped again after permission is held.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->

    }

    val TAG: String = "HomeFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val homeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Must exist before displayUser at the call below and before the fetch calls, since all of
        // them read the stored user through it.
        appPrefs = AppPreferences(requireContext())

        val adapterQuickLink = QuickLinkAdapter(requireActivity())
        binding.rvQuickLinks.adapter = adapterQuickLink

        binding.edtSearch.setOnClickListener {
            startActivity(Intent(requireContext(),SearchActivity::class.java))
        }

        binding.instructorsResourcesCard.setOnClickListener {
            startActivity(Intent(requireContext(),TeacherResourceV2Activity::class.java))
        }

        binding.roundedImageView2.setOnClickListener {
            // The result callback runs displayUser again after the profile screen closes, so the
            // avatar, the cached person and the group or email prompts reflect any edits made
            // there.
            this.startForResult(Intent(requireContext(),ProfileActivity::class.java)){
                displayUser()
            }
        }

        // Loads person first, because the class label below and fetchSubject's URL both depend on
        // it.
        displayUser()

        // Shows the stored class name; a user with no level_class gets a null text here.
        binding.levelClass.text = person?.level_class?.full_name

        //Update person class
        binding.levelClass.setOnClickListener {
            // A new dialog and adapter are built on every tap. The adapter starts empty, and
            // fetchLevel fills it from the server.
            val bindingDialog = DialogLevelClassesBinding.inflate(layoutInflater, null, false)

            val dialogLevel = MaterialAlertDialogBuilder(requireContext()).setView(bindingDialog.root).create()
            dialogLevel.show()


            // The picked LevelClass is handed to updatePersonClass, and the picker closes at once
            // instead of waiting for the server's answer.
            val adapterLevelPicker = LevelPickerAdapter(requireContext(), mutableListOf()) {

                updatePersonClass(it)

                dialogLevel.dismiss()

            }

            bindingDialog.rvLevelClasses.adapter = adapterLevelPicker

            bindingDialog.btnCancel.setOnClickListener {
                dialogLevel.dismiss()
            }

            fetchLevel(bindingDialog, adapterLevelPicker)
        }


        subjectAdapter = SubjectAdapter(requireActivity(), mutableListOf())
        binding.rvSubjectHome.adapter = subjectAdapter

        binding.buttonOpen.setOnClickListener {
            startActivity(Intent(requireActivity(),ForumActivity::class.java) )
        }

        adapterPost = PostHomeAdapter(requireContext(), mutableListOf())
        binding.rvPost.adapter = adapterPost






        // The three calls start requests that run in parallel, so their callbacks can arrive in
        // any order. fetchHome loads subjects and posts, fetchTerm goes to the network only when
        // no terms are cached, and fetchBanner fills the carousel.
        fetchHome()
        fetchTerm()
        fetchBanner()

        return root
    }

    /**
     * Hides the list and shows the spinner while levels with their classes are fetched. Either
     * outcome restores the list; an error leaves it empty and shows a toast with the error code.
     */
    private fun fetchLevel( bindingDialog : DialogLevelClassesBinding ,  adapterLevel: LevelPickerAdapter){
        bindingDialog.rvLevelClasses.visibility = View.GONE
        bindingDialog.progressBar.visibility = View.VISIBLE

        AndroidNetworking.get(BASE_API+"api_levels_with_classes").build().getAsString(object : StringRequestListener{
            override fun onResponse(response: String?) {
                Log.e(">>>", "::" + response)
                bindingDialog.progressBar.visibility = View.GONE
                bindingDialog.rvLevelClasses.visibility = View.VISIBLE
                // The TypeToken keeps the generic list type that erasure would otherwise lose, so
                // Gson builds Level objects rather than maps.
                adapterLevel.changeList(Gson().fromJson(response, object : TypeToken<MutableList<Level?>?>() {}.type))
            }

            override fun onError(anError: ANError?) {
                bindingDialog.progressBar.visibility = View.GONE
                bindingDialog.rvLevelClasses.visibility = View.VISIBLE
                Toast.makeText(requireContext(),"Cannot Connect to Server : ${anError?.errorCode}", Toast.LENGTH_LONG).show()
            }


        })
    }

    /**
     * Reloads person from preferences and loads the avatar, then prompts for at most one missing
     * detail. An empty or null person_group brings up the non-cancelable group chooser. If the
     * group is set but the email is empty, the optional email dialog appears instead. Since this
     * runs again after the profile screen, the prompts can come back each time.
     */
    fun displayUser(){
        person  = appPrefs.user_2
        Picasso.get().load(BASE_URL_IMAGES + person?.picture).placeholder(R.drawable.avator).centerCrop().fit().into(binding.roundedImageView2 )

        //Update person category
        if (person?.person_group.isNullOrEmpty()){
            val bindingDialogUser = DialogChooseUserBinding.inflate( layoutInflater,null, false)



            // Not cancelable, so back or an outside tap cannot close it; only a 200 reply in the
            // callback below dismisses it.
            val dialogUserGroup = MaterialAlertDialogBuilder(requireContext()).setView(bindingDialogUser.root).setCancelable(false).create()

            // Each entry's key is what gets sent as person_group when that entry is tapped.
            val adapterUserType = ChooseUserAdapter(requireContext(), mutableListOf(
                ChooseUser("Parent", "Parent", R.drawable.icons8_mommy_and_me_classes_96),
                ChooseUser("Teacher", "Teacher", R.drawable.icons8_female_teacher_96),
                ChooseUser("Learner", "Learner", R.drawable.icons8_man_reading_a_book_96),
            )){
                val dialog = SpotsDialog.Builder().setContext(requireContext()).build()
                dialog.show()

                // Sent as form body parameters; the id comes from the cached person.
                AndroidNetworking.post(BASE_API+"api_update_user_group")
                    .addBodyParameter("id", "${person?.id}")
                    .addBodyParameter("person_group", it.key)

                    .build().getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            dialog.dismiss()

                            // The reply is read as a PersonResponse. On 200 the server's app_user
                            // replaces the stored user, and person is re-read from preferences so
                            // later requests see the new group.
                            val res = Gson().fromJson(response, PersonResponse::class.java)

                            if (res.status_code == 200){

                                dialogUserGroup.dismiss()


                                appPrefs.saveUser(res.app_user)
                                person = appPrefs.user_2

                                Toast.makeText(requireContext(), "User Category Updated", Toast.LENGTH_SHORT).show()
                            }else{
                                Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show()
                            }
                        }

                        // On a network failure only the spinner closes, so the group chooser stays
                        // open and the user can pick again.
                        override fun onError(anError: ANError?) {
                            dialog.dismiss()

                            Log.d(TAG, "onError: ${anError?.errorCode}")
                            Log.d(TAG, "onError: ${anError?.errorDetail}")
                            Log.d(TAG, "onError: ${anError?.errorBody}")
                            Log.d(TAG, "onError: ${anError?.message}")
                            Toast.makeText(requireContext(), "No Internet", Toast.LENGTH_SHORT).show()
                        }

                    })

            }
            bindingDialogUser.rvUserTypes.adapter = adapterUserType

            dialogUserGroup.show()
        }else{
            // This branch runs only when a group is already set. Because "Later" just dismisses
            // the dialog, it appears again on the next displayUser call while the email is still
            // empty.
            if (person?.email.isNullOrEmpty()){
                val bindingDialogEmail = DialogChooseEmailBinding.inflate( layoutInflater,null, false)

                val dialogChooseEmail = MaterialAlertDialogBuilder(requireContext()).setView(bindingDialogEmail.root).create()

                bindingDialogEmail.buttonLater.setOnClickListener {
                    dialogChooseEmail.dismiss()
                }
                bindingDialogEmail.buttonSubmit.setOnClickListener {
                    val dialog = SpotsDialog.Builder().setContext(requireContext()).build()
                    dialog.show()
                    // The email field's text is sent exactly as typed.
                    AndroidNetworking.post(BASE_API+"api_update_email")
                        .addBodyParameter("id", "${person?.id}")
                        .addBodyParameter("email", bindingDialogEmail.email.text.toString())

                        .build().getAsString(object : StringRequestListener {
                            override fun onResponse(response: String?) {
                                dialog.dismiss()

                                val res = Gson().fromJson(response, PersonResponse::class.java)

                                // A 200 reply closes the email dialog and stores the returned
                                // user. Any other code leaves the dialog open for another try.
                                if (res.status_code == 200){

                                    dialogChooseEmail.dismiss()


                                    appPrefs.saveUser(res.app_user)
                                    person = appPrefs.user_2

                                    Toast.makeText(requireContext(), "Email Updated", Toast.LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onError(anError: ANError?) {
                                dialog.dismiss()

                                Log.d(TAG, "onError: ${anError?.errorCode}")
                                Log.d(TAG, "onError: ${anError?.errorDetail}")
                                Log.d(TAG, "onError: ${anError?.errorBody}")
                                Log.d(TAG, "onError: ${anError?.message}")
                                Toast.makeText(requireContext(), "No Internet", Toast.LENGTH_SHORT).show()
                            }

                        })
                }
                dialogChooseEmail.show()
            }

        }


    }

    /**
     * Takes the user id straight from appPrefs.user_2 rather than from the person field, so the
     * preferences have to be current when this runs.
     */
    private fun fetchPost(){
        binding.progressBarPosts.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_all_get_forum_posts?person_id=${appPrefs.user_2?.id}")
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    binding.progressBarPosts.visibility = View.GONE
                    val postList: MutableList<Post> =
                        Gson().fromJson(response, object : TypeToken<MutableList<Post?>?>() {}.type)


                    // The fetched list replaces whatever the post adapter held before.
                    adapterPost.changeList(postList)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarPosts.visibility = View.GONE
                    // context?.let skips the toast when the fragment is no longer attached by the
                    // time the reply arrives.
                    context?.let { Toast.makeText(it, "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG).show() }
                }


            })
    }
    /**
     * Fetches the mobile banners and configures the carousel from them. The image listener and the
     * click handler both index into the same bannerList captured from this reply.
     */
    private fun fetchBanner() {

        AndroidNetworking.get(BASE_API+"api_get_platform_banners/mobile")
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    val bannerList: MutableList<Banner> =
                        Gson().fromJson(response, object : TypeToken<MutableList<Banner?>?>() {}.type)



                    // The carousel calls this for each page position and the picture at that index
                    // is loaded into the page's view, with a placeholder shown while it loads.
                    val imageListener = ImageListener { position, imageView ->
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        Picasso.get().load(BASE_URL_IMAGES+bannerList.get(position).picture).placeholder(
                            R.drawable.image_place_holder).centerCrop().fit().into(imageView)
                    }

                    // A tap does nothing when the banner's link is null or empty. A link that
                    // starts with "http" always opens in the browser, whatever its link_type. Any
                    // other link is routed by link_type: for example, type "lesson" with link "42"
                    // calls openDeepLinkedLesson with "42". An unknown type shows "Cannot open
                    // Link".
                    binding.carouselView.setImageClickListener { position ->
                        if (!bannerList.get(position).link.isNullOrEmpty()){
                            val link = bannerList.get(position).link
                            if (link!!.startsWith("http")){
                                val i = Intent(Intent.ACTION_VIEW)
                                i.data = Uri.parse(link)
                                startActivity(i)
                            }else if (bannerList.get(position).link_type.equals("whatsapp_chat")){
                                val i = Intent(Intent.ACTION_VIEW)
                                // For whatsapp_chat, the link text is appended as the phone
                                // parameter of the WhatsApp send URL.
                                i.data = Uri.parse("https://api.whatsapp.com/send?phone="+link)
                                startActivity(i)
                            }else if (bannerList.get(position).link_type.equals("revision_test")){
                                openDeepLinkedRevisionTest(requireActivity() as AppCompatActivity, link)
                            }else if (bannerList.get(position).link_type.equals("lesson")){
                                openDeepLinkedLesson(requireActivity() as AppCompatActivity, link)
                            }else if (bannerList.get(position).link_type.equals("expert_forum")){
                                openDeepLinkedExpertForum(requireActivity() as AppCompatActivity, link)
                            }else if (bannerList.get(position).link_type.equals("quick_link")){
                                openDeepLinkedQuickLink(requireActivity() as AppCompatActivity, link)
                            }else if (bannerList.get(position).link_type.equals("topic")){
                                openDeepLinkedTopic(requireActivity() as AppCompatActivity, link)
                            }else if (bannerList.get(position).link_type.equals("phone_call")){

                                // ACTION_CALL needs the CALL_PHONE runtime permission. Without it,
                                // only the permission request is launched and no call is placed on
                                // this tap.
                                if (ContextCompat.checkSelfPermission( requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    dailNumber(link)
                                } else {
                                    requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE) }

                            }else{
                                Toast.makeText(requireContext(), "Cannot open Link", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    binding.carouselView.setImageListener(imageListener)
                    // The page count equals the list size, so every position the carousel passes
                    // back is a valid index into bannerList.
                    binding.carouselView.pageCount = bannerList.size


                }
                override fun onError(anError: ANError?) {

                    context?.let { Toast.makeText(it, "No Internet Connection", Toast.LENGTH_LONG).show() }
                }

            })
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer. A null number only
     * shows a toast.
     */
    private fun dailNumber( phone : String?) {
        if (phone == null){
            Toast.makeText(requireContext(), "No Contact Found", Toast.LENGTH_SHORT).show()
        }else{
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        }
    }

    /**
     * Also called after a class change, so subjects and posts reload for the new class.
     */
    private fun fetchHome(){
        fetchSubject()
        fetchPost()

    }

    /**
     * Cached terms are reused; the server is asked only when the cache is null or empty. The reply
     * is saved to preferences and nothing on this screen displays it.
     */
    private fun fetchTerm() {
        val listTerms = appPrefs.terms_2
        if (listTerms.isNullOrEmpty()){
            AndroidNetworking.get(BASE_API+"api_terms")
                .build().getAsString(object : StringRequestListener{
                    override fun onResponse(response: String?) {
                        Log.e(">>>", "::" + response)
                        val terms: MutableList<Term> = Gson().fromJson(response, object : TypeToken<MutableList<Term?>?>(){}.type)

                        appPrefs.saveTerms(terms)
                    }

                    override fun onError(anError: ANError?) {
                        context?.let { Toast.makeText(it, "Failed to Connect : ${anError?.errorCode}", Toast.LENGTH_LONG).show() }
                    }


                })
        }

    }
    /**
     * The class id is a path segment taken from person, so displayUser must have loaded the user
     * first. The parsed subjects go to the adapter and are also saved to preferences.
     */
    private fun fetchSubject(){

        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_class_subjects_with_subject_divisions_n_topic_count/${person?.class_id}")
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    binding.progressBar.visibility = View.GONE
                    val subjectList : MutableList<Subject> =  Gson().fromJson(response, object : TypeToken<MutableList<Subject?>?>() {}.type)
                    subjectAdapter.changeList(subjectList)

                    appPrefs.saveSubject(subjectList)

                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    context?.let { Toast.makeText(it,"Cannot Connect To Server : ${anError?.errorCode}",Toast.LENGTH_LONG).show() }
                }


            })

    }


    /**
     * Posts the chosen class id for the cached person. On a 200 reply, the in-memory person gets
     * the new class, the label is updated, the user is saved, and fetchHome reloads the screen;
     * for example, picking a class with id 7 sends class_id=7, and fetchSubject then requests the
     * subjects for class 7.
     */
    fun updatePersonClass(level: LevelClass){
        val dialog = SpotsDialog.Builder().setContext(requireContext()).build()
        dialog.show()

        AndroidNetworking.post(BASE_API+"api_update_class_id")
            .addBodyParameter("id", "${person?.id}")
            .addBodyParameter("class_id", "${level.id}")

            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: >>>> $response")
                    dialog.dismiss()

                    // Parsed as a BasicResponse, since only the status code and message are used
                    // here and the user is rebuilt locally instead of being taken from the reply.
                    val res = Gson().fromJson(response, BasicResponse::class.java)

                    if (res.status_code == 200){

                        person?.level_class  = level
                        person?.class_id = level.id

                        binding.levelClass.text = person?.level_class?.full_name

                        appPrefs.saveUser(person)

                        fetchHome()
                    }else{
                        // On any other status code the server's own status_message is shown, and
                        // the stored class is left unchanged.
                        Toast.makeText(requireContext(),res.status_message,Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(requireContext(), "Cannot Connect to Server : ${anError?.errorCode}", Toast.LENGTH_LONG).show()
                }

            })

    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
