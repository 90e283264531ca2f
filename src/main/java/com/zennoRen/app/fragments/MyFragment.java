/*
 * Base fragment that records its host activity once the view exists and offers shared helpers to
 * subclasses. myActivity is set only when the host is a MyActivity. Both uploadImage and
 * showAlertDialog check it first, and without it they show nothing. uploadImage sends a local file
 * to Firebase Storage, drives the host's progress dialog, and reports the download URL or the
 * error to an optional OnUploadComplete listener.
 */
package com.zennoRen.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.zennoRen.app.Activity.MyActivity;
import com.zennoRen.app.listeners.OnUploadComplete;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.List;
import java.util.UUID;

public class MyFragment extends Fragment {
    /**
     * Stays null when the host is not a MyActivity, or until onViewCreated has run.
     */
    MyActivity myActivity;

    public MyFragment() {
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must call this super method before touching myActivity.
        if(getActivity() instanceof MyActivity){
            myActivity = (MyActivity) getActivity();
        }
    }

    /**
     * Without a MyActivity host it uploads nothing and reports failure at once with a plain
     * Exception; the listener may be null on either path.
     */
    protected void uploadImage(Uri filePath, final OnUploadComplete uploadComplete) {
        if (myActivity != null) {
            myActivity.myProgressDialog.setMessage("Uploading...");

            myActivity.myProgressDialog.show();
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            StorageReference storageReferene = firebaseStorage.getReference();
            // A random UUID file name under ProfileImage keeps uploads from overwriting each
            // other; the .jpg extension is added whatever the file's type.
            final StorageReference upload = storageReferene.child("ProfileImage/" + UUID.randomUUID().toString() + ".jpg");
            upload.putFile(filePath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    myActivity.myProgressDialog.dismiss();
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                    String url = downloadUrl.toString();
                    Toast.makeText(getActivity(),"Uploaded", Toast.LENGTH_SHORT).show();
                    if (uploadComplete != null) {
                        uploadComplete.onSuccess(url);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    myActivity.myProgressDialog.dismiss();
                    Toast.makeText(getActivity(),"Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    if (uploadComplete != null) {
                        uploadComplete.onFailure(e);
                    }
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                    // Percentage of bytes sent: 512 of 2048 gives 25.0, shown as 25%. The int cast
                    // truncates, and a total of zero yields NaN, which casts to 0.
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    myActivity.myProgressDialog.setMessage("Uploaded " + ((int) progress) + "%");
                }
            });
        }else{
            if (uploadComplete != null) {
                uploadComplete.onFailure(new Exception(""));
            }
        }
    }

    public void showAlertDialog(String message) {
        if (myActivity != null) {
            myActivity.showAlertDialog(message);
        }
    }

    /**
     * Empty in this class; subclasses can override it to receive a list of image paths.
     */
    public void selectedImagesList(List<String> listPath) {
    }
}
