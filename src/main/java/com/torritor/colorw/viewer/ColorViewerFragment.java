/*
 * Shows one named color, a solid color or a gradient, full screen, and lets the user save, share
 * or set it as wallpaper, or replace it with a custom color typed into a dialog. The name and
 * color array come from the arguments that Companion.newInstance builds, and onViewCreated reads
 * them back. onViewCreated wires the toolbar menu, the tap-to-hide bars and the custom button.
 * Save and share draw the colorView image into a JPEG on an IO thread and handle the result on the
 * main thread. View lookups go through findCachedView, and its cache is dropped, along with
 * pending Rx work, in onDestroyView.
 */
package com.torritor.colorw.viewer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torritor.colorw.R;
import com.torritor.colorw.util.ColorFormatter;
import com.torritor.colorw.util.ScreenUtils;
import com.torritor.colorw.util.ViewFeedback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ColorViewerFragment extends com.torritor.colorw.common.BaseFragment
{

    /**
     * Maps each orientation chip id in the custom gradient dialog to a gradient direction; it is
     * filled once in the static block and read through Companion.getOrientationMap.
     */
    private static final androidx.collection.ArrayMap<Integer, Orientation> orientationByChipId;

    /**
     * Builds the drawable for the colorView: a gradient when there are two or more colors, or a
     * plain color otherwise, each with the given alpha from 0 to 255; validateColors throws first
     * if the array is null or empty.
     */
    private final Drawable createDrawable(int[] colors, Orientation orientation, int alpha)
    {
        Drawable colorDrawable;

        int[] arrayOfColors = validateColors(colors);
        // For example, a one-element array of red gives a ColorDrawable and ignores orientation,
        // while red and blue give a two-stop GradientDrawable in the given direction.
        if (arrayOfColors.length > 1)
        {
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
            gradientDrawable.setAlpha(alpha);
            colorDrawable = (Drawable) gradientDrawable;
        }
        else
        {
            ColorDrawable solidDrawable = new ColorDrawable(arrayOfColors[0]);
            solidDrawable.setAlpha(alpha);

            colorDrawable = (Drawable) solidDrawable;
        }

        return colorDrawable;

    }

    /**
     * Renders the current colorView into an ARGB_8888 bitmap, writes it as a JPEG at quality 100
     * to directory/name and returns that file; an existing file with the same name is overwritten.
     */
    @SuppressLint("WrongThread")
    private final File saveBitmap(String name, File directory) throws IOException
    {

        File file;
        if (!directory.exists())
        {
            // Creates any missing parent folders so the FileOutputStream below can open the file;
            // its boolean result is not checked, so a failure shows up as an IOException from the
            // stream.
            directory.mkdirs();
        }
        file = new File(directory, name);
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            ImageView colorView = (ImageView) findCachedView(R.id.colorView);
            Bitmap bitmap = ViewKt.drawToBitmap(colorView, Bitmap.Config.ARGB_8888);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }
        finally
        {
            // Closing in finally releases the file handle even when drawing or compressing throws,
            // and the exception still reaches the caller.
            fos.close();
        }
        return file;
    }

    /**
     * Sets the bitmap as system wallpaper, lock screen wallpaper or both, as chosen by the
     * WallpaperManager flags in which, and reports the outcome with a Snackbar or a Toast.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private final void setAsWallpaper(Bitmap bitmap, int which)
    {
        try
        {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
            // setBitmap with flags returns the new wallpaper id, or 0 when it could not be set, so
            // a nonzero result is taken as success.
            if (wallpaperManager.setBitmap(bitmap, null, true, which) != 0)
            {
                View rootView = getView();
                if (rootView == null)
                {
                    throw new NullPointerException();
                }
                Snackbar.make(rootView, getString(R.string.set_wallpaper_successful), Snackbar.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getContext(), getString(R.string.set_wallpaper_failed), Toast.LENGTH_SHORT).show();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system chooser with an ACTION_SEND intent that carries the image uri as its stream
     * extra, with the type set to JPEG.
     */
    private final void shareImage(Uri uri)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_to)));
    }

    /**
     * Broadcasts a media scanner request for the saved file so that gallery apps can list it.
     */
    private final void scanFile(File file)
    {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        Context context = getContext();
        if (context == null)
        {
            throw new NullPointerException();
        }
        context.sendBroadcast(intent);
    }

    /**
     * Replaces the displayed name and image with a single color; the orientation passed on is
     * unused, because a one-color array yields a ColorDrawable.
     */
    private final void showSolidColor(String name, int color, int alpha)
    {
        TextView nameView = (TextView) findCachedView(R.id.nameView);
        nameView.setText(name);
        ImageView colorView = (ImageView) findCachedView(R.id.colorView);
        colorView.setImageDrawable(createDrawable(new int[]{color}, Orientation.TOP_BOTTOM, alpha));
    }

    /**
     * Replaces the displayed name and image with a gradient of the given colors in the given
     * direction.
     */
    private final void showGradientColor(String name, int[] colors, Orientation orientation,
                                         int alpha)
    {
        TextView nameView = (TextView) findCachedView(R.id.nameView);
        nameView.setText(name);
        ImageView colorView = (ImageView) findCachedView(R.id.colorView);
        colorView.setImageDrawable(createDrawable(colors, orientation, alpha));
    }

    /**
     * Returns true and marks the field through ViewFeedback when its text is empty; String.valueOf
     * turns a null text into "null", so only a truly empty field is rejected.
     */
    private final boolean rejectIfEmpty(TextInputEditText textInputEditText)
    {
        if (String.valueOf(textInputEditText.getText()).length() == 0)
        {
            ViewFeedback.flagError(textInputEditText);
            return true;
        }
        return false;
    }

    /**
     * Stops at the first empty field, so only that one is flagged: with an empty name and an empty
     * color, only the name field gets the error mark.
     */
    private final boolean anyFieldEmpty(TextInputEditText... textInputEditTexts)
    {
        boolean result = false;
        for (TextInputEditText textInputEditText : textInputEditTexts)
        {
            boolean partialResult = rejectIfEmpty(textInputEditText);
            if (partialResult)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns colors unchanged when it has at least one entry and throws IllegalStateException
     * otherwise; the "name" argument is read only to label the exception message.
     */
    private final int[] validateColors(int[] colors)
    {
        String name = null;
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            name = arguments.getString("name");
        }

        if (colors == null || (colors.length == 0))
        {
            throw new IllegalStateException("ColorArray " + name + " may be null, empty");
        }
        else
        {
            return colors;
        }

    }

    /**
     * True while the toolbar and bottom bar are slid off screen; toggleBars flips it on every tap
     * of the color.
     */
    private boolean barsHidden;
    /**
     * Created in onCreate and used by the save action to ask for write storage permission.
     */
    private RxPermissions rxPermissions;
    /**
     * Holds the save and share subscriptions so onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps view ids to views already found under the fragment's root view; it is created lazily
     * and cleared when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Colors from the "colors" argument, set in onViewCreated; the custom dialogs use them to
     * prefill their fields.
     */
    private int[] colors;

    public static final ColorViewerFragment.Companion Companion;

    /**
     * Creates the Companion and fills the chip-to-orientation map before any instance or
     * newInstance call can use them.
     */
    static
    {

        Companion = new ColorViewerFragment.Companion();
        androidx.collection.ArrayMap<Integer, Orientation> map = new androidx.collection.ArrayMap<>();
        map.put(R.id.TBChip, Orientation.TOP_BOTTOM);
        map.put(R.id.BTChip, Orientation.BOTTOM_TOP);
        map.put(R.id.LRChip, Orientation.LEFT_RIGHT);
        map.put(R.id.RLChip, Orientation.RIGHT_LEFT);
        map.put(R.id.TRBLChip, Orientation.TR_BL);
        map.put(R.id.TLBRChip, Orientation.TL_BR);
        map.put(R.id.BLTRChip, Orientation.BL_TR);
        map.put(R.id.BRTLChip, Orientation.BR_TL);
        orientationByChipId = map;
    }


    /**
     * Slides both bars back to their resting place when they are hidden, or moves the toolbar up
     * by its own height and the bottom bar down by its own height when they are shown.
     */
    private final void toggleBars()
    {
        if (barsHidden)
        {
            ((Toolbar) findCachedView(R.id.toolbar)).animate().translationY(0.0F).start();
            ((FrameLayout) findCachedView(R.id.bottomBar)).animate().translationY(0.0F).start();
        }
        else
        {
            ((Toolbar) findCachedView(R.id.toolbar)).post((Runnable) (new Runnable()
            {
                // Runs from the toolbar's message queue, so the height is read when the runnable
                // runs rather than when the tap is handled.
                public final void run()
                {
                    ViewPropertyAnimator animator = ((Toolbar) findCachedView(R.id.toolbar)).animate();
                    Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
                    animator.translationY((float) (-toolbar.getHeight())).start();
                }
            }));
            ((FrameLayout) findCachedView(R.id.bottomBar)).post((Runnable) (new Runnable()
            {
                public final void run()
                {
                    ViewPropertyAnimator animator = ((FrameLayout) ColorViewerFragment.this.findCachedView(R.id.bottomBar)).animate();
                    FrameLayout bottomBar = (FrameLayout) ColorViewerFragment.this.findCachedView(R.id.bottomBar);
                    animator.translationY((float) bottomBar.getHeight()).start();
                }
            }));
        }

        // The flag flips right away, even though the hide animations start later from the posted
        // runnables.
        barsHidden = !barsHidden;
    }

    /**
     * On Android N and later, a list lets the user pick the home screen, the lock screen or both.
     * Earlier versions have no such choice, so the image is set directly as wallpaper.
     */
    private final void showWallpaperDialog()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            new AlertDialog.Builder(requireActivity(), R.style.Theme_Colorw_Dialog).setTitle(R.string.set_wallpaper).setItems(R.array.set_wallpaper_options, (new DialogInterface.OnClickListener()
            {
                public final void onClick(DialogInterface dialogInterface, int which)
                {
                    Bitmap bitmap;
                    int flag;
                    // The option index follows the order of set_wallpaper_options: 0 is system
                    // only, 1 is lock only and 2 combines both flags; any other index does
                    // nothing.
                    switch (which)
                    {
                        case 0:
                            flag = WallpaperManager.FLAG_SYSTEM;
                            ImageView colorView = (ImageView) findCachedView(R.id.colorView);
                            bitmap = ViewKt.drawToBitmap(colorView, Bitmap.Config.ARGB_8888);
                            setAsWallpaper(bitmap, flag);
                            break;
                        case 1:
                            flag = WallpaperManager.FLAG_LOCK;
                            colorView = (ImageView) findCachedView(R.id.colorView);
                            bitmap = ViewKt.drawToBitmap(colorView, Bitmap.Config.ARGB_8888);
                            setAsWallpaper(bitmap, flag);
                            break;
                        case 2:
                            flag = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                            colorView = (ImageView) findCachedView(R.id.colorView);
                            bitmap = ViewKt.drawToBitmap(colorView, Bitmap.Config.ARGB_8888);
                            setAsWallpaper(bitmap, flag);
                            break;
                    }

                }
            })).show();
        }
        else
        {
            // Before N the flagged setBitmap overload does not exist, so the single-argument form
            // is used. Success is assumed whenever it returns without an IOException.
            try
            {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
                ImageView colorView = (ImageView) findCachedView(R.id.colorView);
                wallpaperManager.setBitmap(ViewKt.drawToBitmap(colorView, Bitmap.Config.ARGB_8888));

                View rootView = getView();
                if (rootView == null)
                {
                    throw new NullPointerException();
                }
                Snackbar.make(rootView, getString(R.string.set_wallpaper_successful), Snackbar.LENGTH_SHORT).show();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows a dialog for a two-color gradient: a name, a start and an end color, and an
     * orientation chip. It is prefilled from the current colors and replaces the shown gradient
     * only when every input is valid.
     */
    private final void showCustomGradientDialog()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.view_custom_gradient, (ViewGroup) null);
        View child = dialogView.findViewById(R.id.nameEditText);
        final TextInputEditText nameEdit = (TextInputEditText) child;
        child = dialogView.findViewById(R.id.startColorInputLayout);
        final TextInputLayout startLayout = (TextInputLayout) child;
        child = dialogView.findViewById(R.id.startColorEditText);
        final TextInputEditText startEdit = (TextInputEditText) child;
        child = dialogView.findViewById(R.id.endColorInputLayout);
        final TextInputLayout endLayout = (TextInputLayout) child;
        child = dialogView.findViewById(R.id.endColorEditText);
        final TextInputEditText endEdit = (TextInputEditText) child;
        child = dialogView.findViewById(R.id.orientationGroup);
        final ChipGroup orientationGroup = (ChipGroup) child;
        // The click handler only opens this dialog when colors has more than one entry, so
        // colors[1] below exists; this call throws first if colors is null or empty.
        validateColors(colors);
        startEdit.setText((CharSequence) ColorFormatter.INSTANCE.toHex(colors[0]));
        // Moves the cursor to the end of the prefilled hex text so the user can edit from there.
        startEdit.setSelection(String.valueOf(startEdit.getText()).length());
        endEdit.setText((CharSequence) ColorFormatter.INSTANCE.toHex(colors[1]));
        endEdit.setSelection(String.valueOf(endEdit.getText()).length());
        // The positive button gets a null listener here because onShow replaces its click handling
        // below.
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.Theme_Colorw_Dialog).setTitle(R.string.create_custom_gradient).setView(dialogView).setPositiveButton(R.string.create, null).setNegativeButton(R.string.cancel, null).create();
        dialog.setOnShowListener((DialogInterface.OnShowListener) (new DialogInterface.OnShowListener()
        {
            public final void onShow(DialogInterface dialogInterface)
            {
                // Validate on the positive button itself so the dialog stays open on bad input
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((new View.OnClickListener()
                {
                    public final void onClick(View it)
                    {
                        // A blank field leaves the dialog open with that field flagged.
                        if (anyFieldEmpty(nameEdit, nameEdit, startEdit, endEdit))
                        {
                            return;
                        }
                        else
                        {
                            int startColor;
                            try
                            {
                                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and
                                // throws IllegalArgumentException otherwise, which shows an error
                                // under that field and keeps the dialog open.
                                startColor = Color.parseColor(String.valueOf(startEdit.getText()));
                            }
                            catch (IllegalArgumentException ex)
                            {
                                startLayout.setError(getString(R.string.color_code_error));
                                return;
                            }

                            int endColor;
                            try
                            {
                                endColor = Color.parseColor(String.valueOf(endEdit.getText()));
                            }
                            catch (IllegalArgumentException ex)
                            {
                                endLayout.setError(getString(R.string.color_code_error));
                                return;
                            }

                            String name = String.valueOf(nameEdit.getText());
                            int[] colors = {startColor, endColor};
                            Orientation orientation;
                            // When no chip is checked, getCheckedChipId returns View.NO_ID, which
                            // has no entry in the map, so the result is null and TOP_BOTTOM is
                            // used.
                            orientation = (Orientation) Companion
                                    .getOrientationMap().get(orientationGroup.getCheckedChipId());
                            Orientation resolvedOrientation;
                            if (orientation == null)
                            {
                                resolvedOrientation = Orientation.TOP_BOTTOM;
                            }
                            else
                            {
                                resolvedOrientation = orientation;
                            }
                            // Custom colors are always shown fully opaque, with alpha 255.
                            showGradientColor(name, colors, resolvedOrientation, 255);
                            dialog.dismiss();
                            return;
                        }
                    }
                }));
            }
        }));
        dialog.show();
    }

    /**
     * Shows a dialog for a single custom color, prefilled with the first current color. The name
     * and hex code are checked the same way as in the gradient dialog.
     */
    private final void showCustomSolidDialog()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.view_custom_solid, (ViewGroup) null);
        View child = dialogView.findViewById(R.id.nameEditText);
        final TextInputEditText nameEdit = (TextInputEditText) child;
        child = dialogView.findViewById(R.id.colorInputLayout);
        final TextInputLayout colorLayout = (TextInputLayout) child;
        child = dialogView.findViewById(R.id.colorEditText);
        final TextInputEditText colorEdit = (TextInputEditText) child;
        validateColors(colors);
        colorEdit.setText((CharSequence) ColorFormatter.INSTANCE.toHex(colors[0]));
        colorEdit.setSelection(String.valueOf(colorEdit.getText()).length());
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.Theme_Colorw_Dialog).setTitle(R.string.create_custom_solid).setView(dialogView).setPositiveButton(R.string.create, null).setNegativeButton(R.string.cancel, null).create();
        dialog.setOnShowListener((DialogInterface.OnShowListener) (new DialogInterface.OnShowListener()
        {
            public final void onShow(DialogInterface dialogInterface)
            {
                // The click handler is set on the button after the dialog is shown, so dismiss
                // happens only after the input passes the checks.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((new View.OnClickListener()
                {
                    public final void onClick(View it)
                    {
                        if (anyFieldEmpty(nameEdit, colorEdit))
                        {
                            return;
                        }
                        else
                        {
                            int color;
                            try
                            {
                                color = Color.parseColor(String.valueOf(colorEdit.getText()));
                            }
                            catch (IllegalArgumentException ex)
                            {
                                colorLayout.setError(getString(R.string.color_code_error));
                                return;
                            }

                            String name = String.valueOf(nameEdit.getText());
                            showSolidColor(name, color, 255);
                            dialog.dismiss();
                            return;
                        }
                    }
                }));
            }
        }));
        dialog.show();
    }

    /**
     * Inflates the viewer layout without attaching it; the fragment manager adds it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_color_viewer, container, false);
    }

    /**
     * Shows the argument colors top to bottom at full opacity and pushes the toolbar content below
     * the status bar. It then wires the tap, navigation, menu and custom button handlers, and
     * finally shows the name.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing "colors" argument leaves this null, and createDrawable on the next line then
        // throws through validateColors.
        this.colors = (int[]) (arguments != null ? arguments.getIntArray("colors") : null);
        final int[] colors = this.colors;
        ((ImageView) findCachedView(R.id.colorView)).setImageDrawable(createDrawable(colors, Orientation.TOP_BOTTOM, 255));
        ((ImageView) findCachedView(R.id.colorView)).setOnClickListener((new View.OnClickListener()
        {
            public final void onClick(View it)
            {
                toggleBars();
            }
        }));
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        Context context = getContext();
        if (context == null)
        {
            throw new NullPointerException();
        }

        // The status bar height is used as the toolbar's top padding so its icons are not drawn
        // under the status bar; the other padding sides keep their values.
        int topInset = ScreenUtils.INSTANCE.getStatusBarHeight(context);
        toolbar.setPadding(toolbar.getPaddingLeft(), topInset, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener()
        {
            public final void onClick(View it)
            {
                // The back arrow closes the hosting activity, not just this fragment.
                FragmentActivity activity = getActivity();
                if (activity != null)
                {
                    activity.finish();
                }

            }
        }));
        ((Toolbar) findCachedView(R.id.toolbar)).inflateMenu(R.menu.menu_viewer);
        ((Toolbar) findCachedView(R.id.toolbar)).setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener) (new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public final boolean onMenuItemClick(MenuItem it)
            {
                // Returns true for the three handled menu items and false for any other id, so the
                // caller can handle it.
                switch (it.getItemId())
                {
                    case R.id.save:
                        // The save chain asks for write permission on the main thread, turns a
                        // grant into "<name>.jpg" and a denial into MissingPermissionException,
                        // writes the image into the public Pictures folder on an IO thread, then
                        // scans the file and reports back on the main thread.
                        ColorViewerFragment.this.disposables.add(ColorViewerFragment.this.rxPermissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).
                                compose((new ObservableTransformer<Boolean, String>()
                                {
                                    @Override
                                    public final ObservableSource<String> apply(Observable<Boolean> upstream)
                                    {
                                        return upstream.flatMap((Function) (new Function<Boolean, Observable>()
                                        {
                                            @Override
                                            public final Observable apply(Boolean granted)
                                            {
                                                Observable result;
                                                // The file name is the text shown in nameView at the
                                                // moment the permission result arrives, plus a .jpg
                                                // extension.
                                                if (granted)
                                                {
                                                    TextView nameView = (TextView) findCachedView(R.id.nameView);
                                                    result = Observable.just(nameView.getText() + ".jpg");
                                                }
                                                else
                                                {
                                                    result = Observable.error(new MissingPermissionException(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}));
                                                }

                                                return result;
                                            }
                                        }));
                                    }

                                })).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map((new Function<String, File>()
                                {
                                    // Runs on the IO scheduler; an IOException from saveBitmap
                                    // goes to the error consumer below.
                                    @Override
                                    public final File apply(String fileName) throws IOException
                                    {
                                        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                        return saveBitmap(fileName, picturesDir);
                                    }
                                })).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<File>()
                                {
                                    // Back on the main thread, the media scan is requested and the
                                    // absolute path is shown in a Toast.
                                    @Override
                                    public final void accept(File file)
                                    {
                                        scanFile(file);
                                        Toast.makeText(getContext(), getResources().getString(R.string.already_saved_to, new Object[]{file.getAbsolutePath()}), Toast.LENGTH_SHORT).show();
                                    }
                                }), (new Consumer<Throwable>()
                                {
                                    @Override
                                    public final void accept(Throwable e)
                                    {
                                        e.printStackTrace();
                                        // A missing permission and any other error, such as
                                        // full storage, are both shown to the user.
                                        if (e instanceof MissingPermissionException)
                                        {
                                            Toast.makeText(getContext(),
                                                    R.string.no_write_permission, Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })));

                        return true;
                    case R.id.set_paper:
                        showWallpaperDialog();
                        return true;
                    case R.id.share:
                        // The share chain writes "<name>.jpg" under the app's private files/images
                        // folder on an IO thread, then on the main thread wraps it in a
                        // FileProvider content uri for the chooser. Errors are only printed.
                        ColorViewerFragment.this.disposables.add(Observable.just(((TextView) findCachedView(R.id.nameView)).getText() + ".jpg").subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map((new Function<String, File>()
                        {
                            @Override
                            public final File apply(String fileName) throws IOException
                            {
                                Context context = getContext();
                                if (context == null)
                                {
                                    throw new NullPointerException();
                                }

                                // This directory is private to the app, so other apps can read the
                                // image only through the content uri granted below.
                                File dir = new File(context.getFilesDir(), "images");
                                return saveBitmap(fileName, dir);
                            }
                        })).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<File>()
                        {
                            @Override
                            public final void accept(File file)
                            {
                                Context context = getContext();
                                if (context == null)
                                {
                                    throw new NullPointerException();
                                }

                                // The authority string must match a FileProvider declared by the
                                // app, or getUriForFile throws.
                                Uri fileUri = FileProvider.getUriForFile(context, "com.torritor.colorw.fileprovider", file);
                                shareImage(fileUri);
                            }
                        }), (Consumer) PrintStackTraceErrorHandler.INSTANCE));
                        return true;
                    default:
                        return false;
                }
            }
        }));

        ((MaterialButton) findCachedView(R.id.btnCustom)).setOnClickListener((new View.OnClickListener()
        {
            public final void onClick(View it)
            {
                // Picks the dialog by the number of current colors: more than one opens the
                // gradient dialog, exactly one opens the solid dialog.
                if (validateColors(colors).length > 1)
                {
                    showCustomGradientDialog();
                }
                else
                {
                    showCustomSolidDialog();
                }

            }
        }));

        TextView nameView = (TextView) findCachedView(R.id.nameView);
        arguments = getArguments();
        // A missing "name" argument leaves the label empty.
        nameView.setText((CharSequence) (arguments != null ? arguments.getString("name") : null));
    }

    /**
     * Drops every cached view so that lookups after a view rebuild find the new views.
     */
    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    /**
     * Returns the view with this id from the cache or from the root view, caching it on first
     * lookup. It returns null while the fragment has no view. A null lookup result is cached as
     * null, so it is searched again next time.
     */
    public View findCachedView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null)
        {
            View rootView = getView();
            if (rootView == null)
            {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * RxPermissions is built here, before any view exists, so the save action can use it at any
     * time while the view is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
    }


    /**
     * Cancels pending save and share work before the views go away and clears the view cache, so a
     * later view does not reuse stale references.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        this.disposables.clear();
        this.clearViewCache();
    }

    /**
     * Static helper holding the orientation map accessor and the factory; its private constructor
     * leaves the static block's instance as the only one.
     */
    public static final class Companion
    {

        public final androidx.collection.ArrayMap<Integer, Orientation> getOrientationMap()
        {
            return orientationByChipId;
        }


        /**
         * Stores name and colors under the "name" and "colors" keys that onViewCreated and
         * validateColors read back.
         */
        public final ColorViewerFragment newInstance(String name, int[] colors)
        {
            ColorViewerFragment fragment = new ColorViewerFragment();
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("name", name), kotlin.TuplesKt.to("colors", colors)));
            return fragment;
        }

        private Companion()
        {
        }
    }
}
