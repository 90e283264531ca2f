/*
 * Edits a post or creates one, depending on whether an item id came in the arguments; that one
 * field, item_id, routes picture removal, picked pictures and the save button to the server path
 * or the local path. Pictures come from the system content picker and reach the rest of the code
 * as file paths. Each network call shows the host activity's progress dialog and dismisses it in
 * both callbacks, and a refused request shows the server's message in a toast. A successful create
 * replaces this fragment with MyPostFragment.
 */
package com.zennoRen.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.AddpicResponse;
import com.zennoRen.app.ApiResponse.ImageDeleteRequest;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.UploadGlobalItemRequest;
import com.zennoRen.app.ApiResponse.createItemResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.ImageListRecyclerAdapter;
import com.zennoRen.app.layouts.CreateImagesLayout;
import com.zennoRen.app.layouts.DescriptionEditText;
import com.zennoRen.app.listeners.OnRemovedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The post editor. With the "itemid" argument it loads that item and every picture change goes to
 * the server at once ("update" rows hold URLs); without it the pictures are local files ("new"
 * rows) that are sent with the post when it is created.
 */
public class EditPostFragment extends MyFragment {
    /**
     * Request code checked in onActivityResult to pick out the picker's result.
     */
    static final int PICK_IMAGE = 1;

    EditText edt_title, edt_price, edt_category;
    DescriptionEditText edt_description;
    RecyclerView image_recycler_view;
    ImageListRecyclerAdapter imageAdapter;
    Button btn_add_picture, btn_save;
    /**
     * item_id stays null when there are no arguments or no "itemid" string in them; that null is
     * what marks create mode in every branch below.
     */
    String user_id, item_id;
    APIInterface apiInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("");

        // Read once when the view is created and reused by every request below.
        user_id = new SessionManager(getActivity()).getuserinfo().get(SessionManager.KEY_USERID);
        if (getArguments() != null) {
            item_id = getArguments().getString("itemid");
        }

        edt_title = view.findViewById(R.id.edt_title);
        edt_description = view.findViewById(R.id.edt_description);
        edt_price = view.findViewById(R.id.edt_price);
        edt_category = view.findViewById(R.id.edt_category);
        btn_add_picture = view.findViewById(R.id.btn_add_picture);
        btn_save = view.findViewById(R.id.btn_save);

        image_recycler_view = view.findViewById(R.id.image_recycler_view);
        // Horizontal strip of pictures; a row's position is its index for getItem and removeItem.
        image_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageListRecyclerAdapter(getContext());
        imageAdapter.setOnRemovedListener(new OnRemovedListener() {
            @Override
            public void onClick(CreateImagesLayout image_layout) {
                // In edit mode the row goes only after the server confirms the delete; in create
                // mode the picture is just a local file, so the row is dropped at once.
                if (item_id != null) {
                    networkcall_for_deletepic(image_layout.position);
                } else {
                    imageAdapter.removeItem(image_layout.position);
                }
            }
        });
        image_recycler_view.setAdapter(imageAdapter);

        btn_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed first, so spaces alone count as empty; description and
                // category may be left blank.
                if (edt_title.getText().toString().trim().isEmpty() || edt_price.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill all fields", Toast.LENGTH_LONG).show();
                } else if (item_id != null) {
                    networkcall_for_updateitem();
                } else {
                    networkcall_for_createitem();
                }
            }
        });

        // Loading starts after the listeners are set; the fields fill in when the response
        // arrives.
        if (item_id != null) {
            networkcall_for_itembyid();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A content:// Uri has no file path, so its bytes are copied to a cache file first.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            // null means copying failed, and copyToCache has already shown a toast.
            if (path != null) {
                List<String> listPath = new ArrayList<>();
                listPath.add(path);
                selectedImagesList(listPath);
            }
        }
    }

    @Override
    public void selectedImagesList(List<String> listPath) {
        for (String path : listPath) {
            if (item_id != null) {
                networkcall_for_addpic(path);
            } else {
                imageAdapter.addItem(path, "new");
            }
        }
    }

    private String copyToCache(Uri uri) {
        // The millisecond timestamp keeps successive picks from overwriting each other; the .jpg
        // suffix is fixed, whatever the picked type.
        File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, also when reading fails.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Could not read the picture", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private static RequestBody text(String value) {
        // Wraps each non-file value of the multipart requests as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static MultipartBody.Part imagePart(String path) {
        File file = new File(path);
        // Each picture goes in a part named "image" with the file's own name; the create request
        // sends several parts under that same name.
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    private void networkcall_for_itembyid() {
        myActivity.myProgressDialog.show();
        ItemIdRequest itemIdRequest = new ItemIdRequest();
        itemIdRequest.setId(item_id);
        // A new service proxy is made for each call; APIClient reuses its Retrofit instance while
        // the base URL setting stays the same.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getitembyidresponse(itemIdRequest).enqueue(new Callback<createItemResponse>() {
            @Override
            public void onResponse(Call<createItemResponse> call, Response<createItemResponse> response) {
                myActivity.myProgressDialog.dismiss();
                // Fills every form field from the loaded item, then rebuilds the picture strip.
                if (response.body().getSuccess()) {
                    MypostResponse.data item = response.body().getData();
                    edt_title.setText(item.getTitle());
                    edt_description.setText(item.getDescription());
                    edt_price.setText(String.valueOf(item.getPrice()));
                    edt_category.setText(item.getCategory());
                    // addItem is what sets the adapter's picinfo, so the URLs go in one by one.
                    imageAdapter.setmDataset(new ArrayList<String>());
                    for (String url : item.getPicture()) {
                        imageAdapter.addItem(url, "update");
                    }
                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<createItemResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void networkcall_for_deletepic(final int position) {
        myActivity.myProgressDialog.show();
        ImageDeleteRequest imageDeleteRequest = new ImageDeleteRequest();
        imageDeleteRequest.setUserid(user_id);
        imageDeleteRequest.setId(item_id);
        // The picture is named by its URL in the given row; the user id and item id identify the
        // post.
        imageDeleteRequest.setPicture(imageAdapter.getItem(position));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getdeletePICresponse(imageDeleteRequest).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                myActivity.myProgressDialog.dismiss();
                if (response.body().getSuccess()) {
                    // position is the row index captured when the delete was asked for.
                    imageAdapter.removeItem(position);
                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void networkcall_for_addpic(String path) {
        myActivity.myProgressDialog.show();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Sends user id, item id and the file as three multipart parts.
        apiInterface.getaddPICresponse(text(user_id), text(item_id), imagePart(path)).enqueue(new Callback<AddpicResponse>() {
            @Override
            public void onResponse(Call<AddpicResponse> call, Response<AddpicResponse> response) {
                myActivity.myProgressDialog.dismiss();
                if (response.body().getSuccess()) {
                    // getData is the server's URL for the stored picture, added as an "update" row
                    // like the loaded ones.
                    imageAdapter.addItem(response.body().getData(), "update");
                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddpicResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void networkcall_for_updateitem() {
        myActivity.myProgressDialog.show();
        UploadGlobalItemRequest request = new UploadGlobalItemRequest();
        request.setUserid(user_id);
        request.setId(item_id);
        request.setTitle(edt_title.getText().toString().trim());
        request.setDescription(edt_description.getText());
        request.setCategory(edt_category.getText().toString().trim());
        // Price goes as a number in this JSON request but as text in the create request.
        request.setPrice(Integer.parseInt(edt_price.getText().toString().trim()));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getupdateresponse(request).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                myActivity.myProgressDialog.dismiss();
                if (response.body().getSuccess()) {
                    // On success the fields stay as typed, and a dialog shows the server's
                    // message.
                    showAlertDialog(response.body().getMessage());
                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void networkcall_for_createitem() {
        myActivity.myProgressDialog.show();
        // One file part per row, in display order; in create mode each row is a local path, and
        // with no pictures an empty array is sent.
        MultipartBody.Part[] images = new MultipartBody.Part[imageAdapter.getItemCount()];
        for (int i = 0; i < images.length; i++) {
            images[i] = imagePart(imageAdapter.getItem(i));
        }
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Arguments are positional: user id, title, description, price, category, the pictures,
        // then a constant "1".
        apiInterface.getitemcreateresponse(text(user_id), text(edt_title.getText().toString().trim()),
                text(edt_description.getText()), text(edt_price.getText().toString().trim()),
                text(edt_category.getText().toString().trim()), images, text("1")).enqueue(new Callback<createItemResponse>() {
            @Override
            public void onResponse(Call<createItemResponse> call, Response<createItemResponse> response) {
                myActivity.myProgressDialog.dismiss();
                if (response.body().getSuccess()) {
                    showAlertDialog(response.body().getMessage());
                    // The editor is replaced by the user's post list in content_frame; the
                    // transaction is not added to the back stack, so Back does not return to the
                    // editor.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new MyPostFragment());
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<createItemResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }
}
