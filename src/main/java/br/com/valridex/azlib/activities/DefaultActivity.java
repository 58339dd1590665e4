/*
 * Base activity that the app's screens extend. It fixes portrait orientation and keeps the screen
 * on, then binds four optional subtitle TextViews and tints them by app type. It then hands off to
 * the subclass's initScreen and records a screen-view analytics event. The app type and service
 * set through the setters drive the subtitle color, the database file name from getAppDB and the
 * server check in checkServerParams; for the tint, the type must be set before super.onCreate
 * runs. Errors and alerts share one path: hide the loading dialog, show a message through Alerta
 * and log an analytics error event.
 */
package br.com.valridex.azlib.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.services.AZAnalytics;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

/**
 * Essa classe foi criada para ser uma classe default para as Activitys das aplicações
 */

public abstract class DefaultActivity extends AppCompatActivity {

    /**
     * Subtitle views looked up in bindViews; each is null when the current layout lacks that id.
     */
    protected  TextView txtModule;
    protected  TextView txtSub1;
    protected  TextView txtSub2;
    protected  TextView txtSub3;
    public NavigationView.OnNavigationItemSelectedListener navListener;

    /**
     * App variants; the value picks the subtitle color and the database file in getAppDB, and is
     * sent with the server request in checkServerParams.
     */
    public enum AZ_APP_TYPE {

        AZPro,
        AZComanda,
        AZGestor,
        AZCliente,
        AZMobile

    }


    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult here handles only
     * the call-phone code, while SimpleScannerActivity uses the camera code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 100;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 200 ;


    static {
        // Runs once when the class loads, before any subclass instance is created, so the night
        // theme becomes the process-wide AppCompat default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    /**
     * Static, so one value is shared by all instances of every subclass and outlives any single
     * activity.
     */
    private static DefaultActivity rootActivity;
    protected ProgressDialog progressDialog = null;
    private AZ_APP_TYPE az_app_type;
    private CarregaDados.AZ_SERVICE az_service;
    /**
     * Defaults to true and is read only through getIsFecharErro.
     */
    protected Boolean closeOnError = true;

    public interface ServerCallback<T> {
        void onFinish(T result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // bindViews runs before initScreen, so subclasses can use the subtitle fields while
        // building their screen.
        bindViews();
        initScreen();

        // Registra a visualização da tela
        AZAnalytics.getInstance().eventScreenView(this.getTitle().toString());
    }

    protected abstract void initScreen();

    /**
     * Only the first call takes effect: once the static field is set, later calls are ignored and
     * the root cannot be replaced through this method.
     */
    protected void setRootActivity(DefaultActivity activity){
        if (rootActivity == null) {
            rootActivity = activity;
        }
    }

    public AZ_APP_TYPE azAppType() {
        return az_app_type;
    }

    public CarregaDados.AZ_SERVICE azService() {
        return az_service;
    }

    protected void bindViews() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layoutSubTitle);
        txtModule = (TextView) findViewById(R.id.txt_module);
        txtSub1 = (TextView) findViewById(R.id.txt_sub1);
        txtSub2 = (TextView) findViewById(R.id.txt_sub2);
        txtSub3 = (TextView) findViewById(R.id.txt_sub3);

        safeSetBackgroundColor(txtModule);
        safeSetBackgroundColor(txtSub1);
        safeSetBackgroundColor(txtSub2);
        safeSetBackgroundColor(txtSub3);

    }

    /**
     * Tints a view by app type: AZComanda and AZGestor get their own colors, while AZPro and the
     * other types leave colorId at 0, so getColor throws and the catch leaves the background
     * unchanged; a null az_app_type makes the switch throw and is absorbed the same way.
     */
    private void safeSetBackgroundColor(View v) {

        if (v == null) return;

        try {

            int colorId = 0;

            switch (az_app_type) {

                case AZPro:
                    break;
                case AZComanda:
                    colorId = R.color.colorNotifyAZComanda;
                    break;
                case AZGestor:
                    colorId = R.color.colorNotifyAZGestor;
                    break;
            }

            v.setBackgroundColor(getResources().getColor(colorId));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hook called after the call-phone permission is granted; empty here.
     */
    protected void onCallPermissionGranted() {

    }

    /**
     * Empty by default, like restartApplication and retornoDialago below; subclasses supply the
     * behavior.
     */
    public void setupSideMenu(NavigationView navigationView) {

    }
    public void restartApplication(DefaultActivity context) {}

    /**
     * Maps the app type to a database file name, e.g. AZComanda gives azcomanda.db; AZMobile falls
     * through to az.db, and a null type throws from equals.
     */
    public String getAppDB(){

        if (azAppType().equals(AZ_APP_TYPE.AZPro))
            return "azpro.db";
        else if (azAppType().equals(AZ_APP_TYPE.AZComanda))
            return "azcomanda.db";
        else if (azAppType().equals(AZ_APP_TYPE.AZGestor))
            return "azgestor.db";
        else if (azAppType().equals(AZ_APP_TYPE.AZCliente))
            return "azcliente.db";
        else
            return "az.db";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call-phone code is handled; other codes, including the camera code, fall
        // through and do nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onCallPermissionGranted();
                } else {

                    // A denial, or the empty result array of a cancelled prompt, goes through
                    // retornaErro, which also hides the loading dialog and logs an analytics
                    // error.
                    retornaErro("Este aplicativo não possui permissão para realizar ligações");
                }
                return;
            }
        }
    }

    /**
     * Método que irá verificar se os parâmentros de conexão entre o app e o server estão ok
     * Chama o TestaConexao no server, que deve retornar "<Ok>" quando estiver tudo ok.
     *
     * @param casa
     */
    public void checkServerParams(final Casa casa, final ServerCallback<Boolean> callback) {

        // The loading dialog stays up until either completion path turns it off, and it is hidden
        // before the callback runs.
        carregando(true);
        final CarregaDados carregaDados = new CarregaDados(this);
        final DefaultActivity activity = this;

        Tasks.executeInBackground(this, new BackgroundWork<Object>() {
            @Override
            public Object doInBackground() throws Exception {
                // Runs off the UI thread; the fixed TestaConexao request name and the current app
                // type go to the server described by casa.
                return carregaDados.getDados(activity.az_app_type, casa, "TestaConexao");
            }
        }, new Completion<Object>() {
            @Override
            public void onSuccess(Context context, Object result) {
                carregando(false);
                // Any reply other than this exact string reports false.
                if (result.equals("<Ok>")) {
                    callback.onFinish(true);
                    return;
                }
                callback.onFinish(false);
            }

            @Override
            public void onError(Context context, Exception e) {
                // A failed request is reported as false, the same as a wrong reply, so callers
                // cannot tell the two apart.
                carregando(false);
                callback.onFinish(false);
                e.printStackTrace();
            }
        });
    }

    public boolean verificaConexao() {

        boolean temConexao = false;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Connected only when an active network exists and is both available and connected;
        // otherwise the no-internet warning is shown and false is returned.
        if (activeNetwork != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            temConexao = true;
        } else {
            Alerta.mostrarAtencao(this, MensagensCentralizadas.msg_seminternet, 0, false);
        }

        return temConexao;
    }

    protected DefaultActivity getRootActivity() {
        return rootActivity;
    }

    public Boolean getIsFecharErro() {
        return closeOnError;
    }

    public void retornoDialago(final int idDialago, final int result) {

    }

    /**
     * Hides the loading dialog, shows the message and logs it under the activity's simple class
     * name; it differs from retornaAlerta only in the last flag passed to Alerta.mostrarAtencao.
     */
    public void retornaErro(String mensagem) {
        carregando(false);
        Alerta.mostrarAtencao(this, mensagem, 0, true);
        AZAnalytics.getInstance().eventAppError(this.getClass().getSimpleName(), mensagem);
    }

    public void retornaAlerta(String mensagem) {
        carregando(false);
        Alerta.mostrarAtencao(this, mensagem, 0, false);
        AZAnalytics.getInstance().eventAppError(this.getClass().getSimpleName(), mensagem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 9980) {
            try {

                intent.getExtras().getString("SCAN_RESULT");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The dialog is always shown or dismissed on the UI thread, and skipped if the activity is
     * finishing. Each "on" call dismisses any dialog still held in the field before creating a
     * new one.
     */
    public void carregando(final Boolean isOn) {

        // The lock covers only posting the Runnable; the dialog work runs later on the UI thread,
        // where posted calls run one after another in order.
        synchronized (this) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!isFinishing()) {
                        if (isOn == true) {
                            if (progressDialog != null) progressDialog.dismiss();
                            progressDialog = ProgressDialog.show(DefaultActivity.this, "", "Carregando...");
                        } else {
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Seta o tipo de Aplicação atual
     *
     * @param az_app_type Tipo do aplicação
     */
    public void setAzAppType(AZ_APP_TYPE az_app_type) {
        this.az_app_type = az_app_type;
    }

    /**
     * Seta o tipo de Aplicação atual
     *
     * @param az_app_type Nome do enum AZ_APP_TYPE
     */
    public void setAzAppType(String az_app_type) {

        // Matches the exact, case-sensitive enum name; an unknown name leaves the current type
        // unchanged, and a null argument throws from equals.
        if (az_app_type.equals(AZ_APP_TYPE.AZPro.name()))
            this.az_app_type = AZ_APP_TYPE.AZPro;
        else if (az_app_type.equals(AZ_APP_TYPE.AZComanda.name()))
            this.az_app_type = AZ_APP_TYPE.AZComanda;
        else if (az_app_type.equals(AZ_APP_TYPE.AZGestor.name()))
            this.az_app_type = AZ_APP_TYPE.AZGestor;
        else if (az_app_type.equals(AZ_APP_TYPE.AZCliente.name()))
            this.az_app_type = AZ_APP_TYPE.AZCliente;
        else if (az_app_type.equals(AZ_APP_TYPE.AZMobile.name()))
            this.az_app_type = AZ_APP_TYPE.AZMobile;

    }

    public void setAzService(CarregaDados.AZ_SERVICE az_service) {
        this.az_service = az_service;
    }

}
