/*
 * Shows and edits the signed-in user's profile: avatar, name, occupation, birthday, education,
 * interest count and masked phone number. initView fills the views from UserCache and wires the
 * click handlers. Each picker dialog writes its choice to the view at once and sends it to
 * SettingModel.updateUserInfo. A successful update triggers getUserInfo, whose result is written
 * back into UserCache. The avatar path goes from ImagePickerNumActivity to onActivityResult and
 * then to uploadUserPicture; the result shows as a toast.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.icu.util.Calendar
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.SkinManager
import com.briralin.library.utils.TimeUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySettingPersonalBinding
import com.drarivel.quotation.dictionary.entity.UserInfoBean
import com.drarivel.quotation.dictionary.entity.UserInfoReviewStatusBean
import com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity
import com.drarivel.quotation.dictionary.ui.fragment.BottomPickerDialogFragment
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UriUtils
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.SettingModel
import java.io.File
import java.time.LocalDate
import java.time.YearMonth

class PersonalInfoActivity: BaseModelActivity<SettingModel, ActivitySettingPersonalBinding>() {

    companion object{
        /**
         * Passed to the image picker and checked again in onActivityResult, so only that picker's
         * result starts an upload.
         */
        const val REQUEST_CODE=2001
    }
    override fun initView(savedInstanceState: Bundle?) {
        Glide.with(this).load(UserCache.getProfilePicture()).into(binding.ivImage)
        binding.tvName.text=UserCache.getTrueName()
        // The numeric codes match the picker order in showWordDialog, where a code is the list
        // index + 1.
        binding.tvWork.text=when(UserCache.getOccupation()){
            1->"学生"
            2->"IT/互联网"
            3->"教师"
            4->"医生/医疗"
            5->"公务员/事业单位"
            6->"金融/法律/咨询"
            7->"自由职业"
            else->"未知"
        }

        binding.tvBirthday.text=UserCache.getBirthday()
        // These codes follow the same index + 1 rule as showEducationDialog, so 6 means "本科".
        binding.tvBackground.text=when(UserCache.getEducation()){
            1->"小学"
            2->"初中"
            3->"高中"
            4->"中专"
            5->"大专"
            6->"本科"
            7->"硕士"
            8->"博士及以上"
            else->"未知"
        }

        binding.tvInterest.text="已选择${UserCache.getInterests().size}项"
        binding.clInterest.clickWithLimit {
            startActivity(Intent(this, InterestMenuActivity::class.java), null)
        }
        binding.ivBack.clickWithLimit {
            finish()
        }
        binding.tvLogoff.clickWithLimit {
            startActivity(Intent(this, DeregisterContractActivity::class.java), null)
        }
        binding.clBirthday.clickWithLimit { showBirthdayDialog() }
        binding.clBackground.clickWithLimit { showEducationDialog() }
        binding.clWork.clickWithLimit { showWordDialog() }
        binding.clHead.clickWithLimit {
            ImagePickerNumActivity.start(this,1,REQUEST_CODE)
        }

        binding.tvPhoneNumber.text="+86 ${UserCache.getMaskTel()}"

    }

    override fun onResume() {
        super.onResume()
        // Both requests run again each time the screen returns, for example from
        // InterestMenuActivity, so the interest count and avatar review flag are refreshed.
        viewModel.getUserInfo()
        viewModel.getInfoStatus()
    }
    override fun observeModel() {
        viewModel.userInfoUpdateLiveData.observe(this){
            if(it){
                viewModel.getUserInfo()
            }
        }

        viewModel.userInfoLiveData.observe(this){
            // The cache is updated before the label is recomputed, so the count read on the next
            // line comes from the fresh data.
            UserCache.updateUserInfo(it!!)
            binding.tvInterest.text="已选择${UserCache.getInterests().size}项"
        }
        viewModel.infoReviewStatusLiveData.observe(this){
            // A null status leaves the label as it was. Status 0 shows the under-review label, and
            // any other value hides it.
            if(it.avatar.reviewStatus!=null){
                if(it.avatar.reviewStatus==0){
                    binding.tvReviewStatus.visibility= View.VISIBLE
                }else{
                    binding.tvReviewStatus.visibility= View.GONE
                }
            }
        }
        viewModel.uploadProfilePictureLiveData.observe(this){
            ToastUtil.show(if(it){
                "头像上传成功,正在审核"
            }else{
                "头像上传失败，请稍后重试"
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker returns its selection as a JSON list under "imageJson". Only the first
            // entry is used, since the picker was started with a count of 1.
            val it: List<Image> = Gson().fromJson(
                data?.getStringExtra("imageJson"),
                object : TypeToken<List<Image>>() {}.type
                )

            // 小于2M直接上传原图，否则压缩后上传
            if (checkImageSizeValid(it[0].path)) {
                viewModel.uploadUserPicture(it[0].path)
            } else {
                // Files of 2 MiB or more are compressed into a cache file from the image's content
                // URI. That file's path is then uploaded instead of the original.
                val cacheFile = UriUtils.uriToCompressedFile(
                    this,
                    Uri.parse(it[0].uri), 2048
                )
                val filePath = cacheFile.path
                viewModel.uploadUserPicture(filePath)
            }
        }
    }

    // 检测图片大小是否可行
    private fun checkImageSizeValid(filePath: String): Boolean {
        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes and is exclusive. File.length() returns 0
        // for a missing file, so such a path counts as valid.
        var fileSizeValid = false
        val file = File(filePath)
        val fileSize = file.length()
        if (fileSize < 2 * 1024 * 1024) {
            fileSizeValid = true
        }
        return fileSizeValid
    }
    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    /**
     * 显示生日选择框
     */
    private fun showBirthdayDialog() {
        val txtNormal =
            SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_normal")
        val bottomDataOne: List<String> = ArrayList()
        // Years run from 1900 through the current year inclusive, so in 2024 there are 125
        // entries.
        for(year in 1900..Calendar.getInstance().get(Calendar.YEAR)){
            (bottomDataOne as ArrayList).add(year.toString())
        }
        val bottomDataTwo: List<String> = ArrayList()
        for (day in 1..12) {
            (bottomDataTwo as ArrayList).add(day.toString())
        }
        val bottomDataThree: List<String> = ArrayList()
        val currentLocalDate = LocalDate.now()

        val currentYearMonth = YearMonth.from(currentLocalDate)

        // The day list is sized from the current month, not the chosen one. For example, when
        // opened in a 30-day month it always offers 1–30.
        val daysInMonth = currentYearMonth.lengthOfMonth()
        for (day in 1..daysInMonth) {
            (bottomDataThree as ArrayList?)!!.add(day.toString())
        }
        BottomPickerDialogFragment.Builder(this)
            .setTitle("请选择生日")
            .setShowPickerNum(3)
            .setSelectedTextColor(R.color.txt_blue_normal)
            .setUnselectedTextColor(txtNormal)
            .setIsLoop(false)
            .setPickerOneDataSource(bottomDataOne)
            .setPickerTwoDataSource(bottomDataTwo)
            .setPickerThreeDataSource(bottomDataThree)
            .setCalendarMode(true)
            .setSelectedListener { year, month, day ->
                binding.tvBirthday.text="${year}年${month}月${day}日"
                // The picked strings are parsed as Ints and converted to a timestamp. The
                // timestamp goes in the third argument; every other field is null.
                viewModel.updateUserInfo(
                    null, null,
                    TimeUtil.getTimestampFromLocalDate(year.toInt(),month.toInt(),
                        day.toInt()).toString(),
                    null, null, null, null)
            }
            .show()
    }

    private fun showEducationDialog(){
        val txtNormal =
            SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_normal")
        val list= listOf("小学","初中", "高中",  "中专", "大专","本科","硕士", "博士及以上")
        BottomPickerDialogFragment.Builder(this)
            .setTitle("请选择学历")
            .setShowPickerNum(1)
            .setSelectedTextColor(R.color.txt_blue_normal)
            .setUnselectedTextColor(txtNormal)
            .setIsLoop(false)
            .setPickerOneDataSource(list)
            .setSelectedListener { dataFirst, dataSecond, dataThird ->
                binding.tvBackground.text=dataFirst
                // The index + 1 gives the stored education code, so "本科" at index 5 is sent as 6
                // in the sixth argument.
                viewModel.updateUserInfo(null, null, null, null, null, list.indexOf(dataFirst)+1, null)
            }
            .show()
    }

    private fun showWordDialog(){
        val txtNormal =
            SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_normal")
        val list= listOf("学生","IT/互联网", "教师", "医生/医疗","公务员/事业单位","金融/法律/咨询","自由职业","其他")
        BottomPickerDialogFragment.Builder(this)
            .setTitle("请选择职业")
            .setShowPickerNum(1)
            .setSelectedTextColor(R.color.txt_blue_normal)
            .setUnselectedTextColor(txtNormal)
            .setIsLoop(false)
            .setPickerOneDataSource(list)
            .setSelectedListener { dataFirst, dataSecond, dataThird ->
                binding.tvWork.text=dataFirst
                // The index + 1 gives the occupation code in the seventh argument; for example,
                // "教师" at index 2 is sent as 3.
                viewModel.updateUserInfo(null, null, null, null, null, null, list.indexOf(dataFirst)+1)
            }
            .show()
    }
}
