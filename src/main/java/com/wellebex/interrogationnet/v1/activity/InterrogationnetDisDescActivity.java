/*
 * Collects a patient, an illness description and pictures for one consultation package of a
 * doctor, and turns them into a consultation. submit checks the input, uploads the pictures,
 * creates the consultation and calls payConsultation. A free package goes straight to
 * createPayOrder. A priced one goes through the pay fragment loaded at start, and the pay
 * callbacks (onPayChannelSelected, onPayResult) drive the submit button and the outcome. A
 * successful payment is posted as an InterrogationnetPayEvent, which this screen receives itself
 * to create the order. consId is the state these steps share: once it is set, later submits skip
 * the upload and creation and only pay.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.interrogationnet.v1.adapter.InterrogationnetDisImageAdapter;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetContants;
import com.wellebex.interrogationnet.v1.dialog.InterrogationnetChoosePicDialog;
import com.wellebex.interrogationnet.v1.event.InterrogationnetPayEvent;
import com.wellebex.interrogationnet.v1.listener.IUploadFileListener;
import com.wellebex.interrogationnet.v1.manager.InterrogationnetUploadFileManager;
import com.wellebex.interrogationnet.v1.util.InterrogationnetChatUtil;
import com.wellebex.interrogationnet.v1.util.PhotoUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.interrogationnet.DocConsBizRes;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 病情描述: the patient, the description of the illness and its pictures for one package of a
 * doctor. Submitted, it creates the consultation, pays a priced package through the pay channels,
 * then creates the order, confirms the description and opens the chat (InterrogationnetChatUtil).
 * Every package's consultation is that photo-text chat; a video call comes inside it.
 */
public class InterrogationnetDisDescActivity extends WellebexBaseActivity implements IPayChannelListener, IPayResponseListener,
        InterrogationnetChoosePicDialog.IChoosePicListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView disDescTvDoc;
    @InjectView
    private TextView disDescTvPatient;
    @InjectView
    private EditText disDescEtDesc;
    @InjectView
    private GridView disDescGvImage;
    @InjectView
    private Button disDescBtnSubmit;

    /**
     * Doctor id from the intent; -1 when the extra is missing.
     */
    private long docId;
    /**
     * The chosen package; its price decides whether payment is needed, and its type is sent when
     * the consultation is created.
     */
    private DocConsBizRes consBiz;
    /**
     * 0 means no patient is chosen yet; submit refuses to go on while it is 0.
     */
    private long patId;
    /** The consultation once created; a payment tried again pays the same one. */
    private Long consId;
    /**
     * Local picture files, shared with imageAdapter, which shows them from this same list.
     */
    private final ArrayList<String> imagePaths = new ArrayList<String>();
    private InterrogationnetDisImageAdapter imageAdapter;
    /**
     * Target file of the current camera shot or copied pick, set in onChoosePicMethod and read in
     * onActivityResult.
     */
    private String photoPath;
    /**
     * Arguments Bundle of the pay fragment, kept so that payConsultation can add the consultation
     * and patient ids to it before starting the payment.
     */
    private Bundle payArgs;
    /**
     * The pay fragment seen through its operation interface; it is only set in loadPayFragment,
     * which runs for priced packages.
     */
    private IPayOperationListener payOperationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_interrogationnet_dis_desc_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered here so that onEventMainThread receives InterrogationnetPayEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        docId = intent.getLongExtra(InterrogationnetContants.BUNDLE_DATA_DOC_ID, -1);
        // The intent must carry the package under its class name, because it is used right away
        // below.
        consBiz = (DocConsBizRes) intent.getSerializableExtra(DocConsBizRes.class.getName());
        String docTitle = intent.getStringExtra(InterrogationnetContants.BUNDLE_DATA_DOC_TITLE);
        // Header text from the doctor name, the title (blank when absent), the package type name
        // and the price kept to two decimals.
        disDescTvDoc.setText(getString(R.string.wellebex_interrogationnet_dis_desc_doc, intent.getStringExtra(InterrogationnetContants.BUNDLE_DATA_DOC_NAME),
                docTitle == null ? "" : docTitle, consBiz.getConsTypeName(), Handler_String.keepDecimal(consBiz.getConsPrice(), 2)));

        disDescTvPatient.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The current patient id is passed only once one is set, so the first pick sends
                // no parameter.
                BaseJSONObject param = null;
                if (patId != 0) {
                    param = new BaseJSONObject();
                    param.put(InterrogationnetContants.BUNDLE_DATA_PAT_ID, patId);
                }
                openNewActivityForResult(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_V1.val(), InterrogationnetContants.REQUEST_CODE_SELECT_PAT, param);
            }
        });
        // Fetches the default patient; a failure is ignored and leaves the field for a manual
        // pick.
        PatientRequestManager.getDefaultPatientRes(this, new IHttpRequestListener<PatientDetailRes>() {
            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                // A patient chosen meanwhile is kept.
                if (patId == 0) {
                    setPatient(data);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });

        // The adapter gets the same list object plus the picture maximum, so addPicture only needs
        // to notify it.
        imageAdapter = new InterrogationnetDisImageAdapter(this, imagePaths, InterrogationnetContants.imageMaxLimit);
        disDescGvImage.setAdapter(imageAdapter);
        disDescGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell follows the pictures.
                if (position == imagePaths.size()) {
                    new InterrogationnetChoosePicDialog(InterrogationnetDisDescActivity.this, InterrogationnetDisDescActivity.this).show();
                }
            }
        });

        disDescBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                submit();
            }
        });
        // A package priced 0 or less loads no pay fragment and keeps the button enabled.
        if (consBiz.getConsPrice() > 0) {
            // Enabled once a pay channel is chosen.
            disDescBtnSubmit.setEnabled(false);
            loadPayFragment();
        }
    }

    private void setPatient(PatientBaseRes patient) {
        // A null result or id 0 is ignored, which keeps any patient already chosen.
        if (patient != null && patient.getPatId() != 0) {
            patId = patient.getPatId();
            disDescTvPatient.setText(patient.getPatName());
        }
    }

    private void loadPayFragment() {
        try {
            // The pay fragment's class name comes from a string resource and the class is built by
            // reflection, so it needs a public no-argument constructor and must implement
            // IPayOperationListener for the cast below.
            Fragment payFragment = (Fragment) Class.forName(getString(R.string.wellebex_interrogationnet_pay_fragment)).newInstance();
            payArgs = new Bundle();
            payArgs.putInt("payBizType", PayBizType.OnlineConsultation.getCode());
            payArgs.putInt("resourceType", PayResourceType.SingleHos.getCode());
            // The hospital id text must parse as a long; otherwise the exception lands in the
            // catch below and no fragment is added.
            payArgs.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
            payArgs.putDouble("totalFee", consBiz.getConsPrice());
            payFragment.setArguments(payArgs);
            payOperationListener = (IPayOperationListener) payFragment;
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.disDescFlPay, payFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * Uploads the pictures, creates the consultation, then pays it (or, free, goes on to the chat).
     */
    private void submit() {
        if (patId == 0) {
            ToastUtil.showCustomToast(this, R.string.wellebex_interrogationnet_dis_desc_patient_hint);
            return;
        }
        // Trimmed, so a description made only of spaces counts as empty.
        final String desc = disDescEtDesc.getText().toString().trim();
        if (desc.length() == 0) {
            ToastUtil.showCustomToast(this, R.string.wellebex_interrogationnet_dis_desc_empty_hint);
            return;
        }
        // All checks run before the progress dialog shows, so a refused submit leaves no dialog.
        showProgressDialog(this);
        // A consultation created on an earlier attempt, e.g. before a cancelled payment, is paid
        // again without uploading or creating a second one.
        if (consId != null) {
            payConsultation();
        } else if (imagePaths.isEmpty()) {
            // No pictures: the consultation is created with an empty list and the upload is
            // skipped.
            createConsultation(desc, new ArrayList<Object>());
        } else {
            // All pictures are uploaded in one call, and the result list goes to
            // createConsultation unchanged.
            InterrogationnetUploadFileManager.getInstance().uploadFiles(imagePaths, new IUploadFileListener() {
                @Override
                public void uploadFail() {
                    // The dialog closes and consId stays null, so the next submit uploads again.
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(InterrogationnetDisDescActivity.this, R.string.wellebex_interrogationnet_dis_desc_upload_fail);
                }

                @Override
                public void uploadSuccess(List<Object> result) {
                    createConsultation(desc, result);
                }
            });
        }
    }

    private void createConsultation(String desc, List<Object> pictures) {
        // Sends the doctor, the patient, the package type, the description and the uploaded
        // pictures.
        InterrogationnetRequestManager.createConsultationRes(this, docId, patId, consBiz.getConsType(), desc, pictures,
                new IHttpRequestListener<ConsultationDetailRes>() {
                    @Override
                    public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html) {
                        // Stored before paying, so a retry after a failed payment reuses this
                        // consultation.
                        consId = data.getConsId();
                        payConsultation();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // Only the dialog is closed; consId stays null, so the next submit creates
                        // the consultation again.
                        cancelProgressDialog();
                    }
                });
    }

    /** The progress dialog is showing. */
    private void payConsultation() {
        // Branches on the price as initLayout does; only a priced package has payArgs and
        // payOperationListener.
        if (consBiz.getConsPrice() > 0) {
            // The dialog closes before the payment takes over.
            cancelProgressDialog();
            // putLong unboxes consId, so it must be set by the time this runs.
            payArgs.putLong("payBizId", consId);
            payArgs.putLong("patientId", patId);
            // Kept disabled during the payment; onPayResult enables it again.
            disDescBtnSubmit.setEnabled(false);
            payOperationListener.startPayTask();
        } else {
            // Free: no payment, straight to the order as a photo-text consultation; the dialog is
            // not closed here.
            InterrogationnetChatUtil.createPayOrder(this, consId, ChatMessageConsType.PHOTO_TEXT.getName());
        }
    }

    @Override
    public void onPayChannelSuccess() {
    }

    @Override
    public void onPayChannelFail() {
        // The submit button is kept off when the pay channels fail.
        disDescBtnSubmit.setEnabled(false);
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        // Enabled exactly when a channel is selected; tradeFee is not used here.
        disDescBtnSubmit.setEnabled(payChannel != null);
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        // Enabled again on both outcomes; consId is kept, so a new submit pays the same
        // consultation.
        disDescBtnSubmit.setEnabled(true);
        if (isSuccess) {
            // Posted on the bus rather than handled here; this activity receives it in
            // onEventMainThread.
            EventBus.getDefault().post(new InterrogationnetPayEvent(true));
        } else if (payResultData != null) {
            // Unpaid: the consultation stays new and unpaid in my consultations.
            ToastUtil.showCustomToast(this, payResultData.getMsg());
        }
    }

    /** The consultation is paid: its order, the description confirmed, then the chat. */
    public void onEventMainThread(InterrogationnetPayEvent event) {
        // Ignored when the flag is false or no consultation was created on this screen.
        if (event.isFlag() && consId != null) {
            // Shown again, because payConsultation closed it before the payment.
            showProgressDialog(this);
            InterrogationnetChatUtil.createPayOrder(this, consId, ChatMessageConsType.PHOTO_TEXT.getName());
        }
    }

    @Override
    public void onChoosePicMethod(InterrogationnetChoosePicDialog.MultimediaChoosePicEnum method) {
        // The target path is made before the choice, for both the camera output and the copy of a
        // picked picture, and named from the current time.
        File dir = new File(PhotoUtil.getImagePath(this));
        dir.mkdirs();
        photoPath = dir.getPath() + "/" + PhotoUtil.formatDatetimeforPic(System.currentTimeMillis());
        if (method == InterrogationnetChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, InterrogationnetContants.takePhotoRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, InterrogationnetContants.getPhotoRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A picked patient replaces the current one unless setPatient rejects it.
        if (requestCode == InterrogationnetContants.REQUEST_CODE_SELECT_PAT && data != null) {
            PatientListRes patient = data.getParcelableExtra(InterrogationnetContants.BUNDLE_DATA_PAT_DETAIL);
            setPatient(patient);
        } else if (requestCode == InterrogationnetContants.takePhotoRequestCode) {
            // The camera has written its shot to photoPath, set in onChoosePicMethod.
            addPicture(photoPath);
        } else if (requestCode == InterrogationnetContants.getPhotoRequestCode && data != null && data.getData() != null) {
            // The chosen picture is copied to the path made for it, so that it has a file to upload.
            if (!PhotoUtil.copyToFile(this, data.getData(), photoPath)) {
                // A failed copy adds nothing.
                return;
            }
            addPicture(photoPath);
        }
    }

    private void addPicture(String path) {
        // The adapter reads imagePaths directly, so a notify is enough to show the new picture.
        imagePaths.add(path);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initLayout, so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
