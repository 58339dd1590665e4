/*
 * Common base for the app's screens. It records the latest created activity in a static field,
 * lifts StrictMode thread limits, hooks an optional on-screen keyboard to the focused EditText and
 * routes barcode scans into that field. It also sends sale analytics built from the default Casa
 * and an ItemVenda. It supplies empty hooks that subclasses override, such as setFocusEdit,
 * retornoDialago and updateAuxiliar. Parcelable is implemented without writing any data.
 */
package br.com.valridex.azcomanda.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.valridex.azcomanda.pojo.ItemVenda;
import br.com.valridex.azcomanda.utils.AZKeyboard;
import br.com.valridex.azcomanda.utils.OnThinkFocus;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.activities.SimpleScannerActivity;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.services.AZAnalytics;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.CasaPadrao;
import br.com.valridex.azlib.utils.DatabaseHelper;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import java.util.List;

public abstract class BaseActivity extends DefaultActivity implements OnThinkFocus, Parcelable,
        AZKeyboard.AZClickListener {

    // Unparceling hands back the most recently created activity
    public static final Creator CREATOR = new Creator() {
        @Override
        public BaseActivity createFromParcel(Parcel source) {
            return currentActivity;
        }

        @Override
        public BaseActivity[] newArray(int size) {
            return null;
        }
    };

    /**
     * Set by every onCreate; the Parcelable creator and AZComandaActivity's permission loader read
     * it.
     */
    protected static BaseActivity currentActivity;
    protected String titulo;
    protected String descricao;
    protected String datas;
    protected EditText focusedEditText;
    protected AZKeyboard keyboard;
    protected TextView selectedTextView;
    /**
     * Defaults to true; it is exposed through getIsFecharErro and set to false by the home screen.
     */
    protected Boolean fecharErro = true;

    /**
     * The app type is set here and again in onCreate.
     */
    public BaseActivity() {
        setAzAppType(AZ_APP_TYPE.AZComanda);
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDatas() {
        return datas;
    }

    /**
     * Colors the new view with the accent color and returns the previous one to the body color.
     * Passing null only resets the previous view and clears the selection.
     */
    protected void selectTextView(TextView text) {
        if (text != null) {
            text.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        if (selectedTextView != null) {
            selectedTextView.setTextColor(getResources().getColor(R.color.colorBody));
        }
        selectedTextView = text;
    }

    /**
     * Only selected and colorView are used: the first gets the rounded primary background, the
     * second a transparent one.
     */
    protected void highlightView(TextView selected, TextView rightText, TextView leftView, View colorView) {

        selected.setBackgroundResource(R.drawable.primary_round);
        colorView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void cancelarDadosTela(View v) {

    }

    /**
     * Starts the scanner with request code 9980; onActivityResult writes the scanned text into the
     * focused field.
     */
    @Override
    public void capturaCodigoDeBarras(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Titulo_Sel_Camera);
        builder.setMessage(getString(R.string.msg_sel_camera));
        Intent intent = new Intent(this, SimpleScannerActivity.class);
        startActivityForResult(intent, 9980);
    }

    /**
     * Delegates to setFocusEdit, which is empty here, so subclasses decide what confirming does;
     * any exception is printed and swallowed.
     */
    @Override
    public void confirmaDadosTela(View v) {

        try {
            this.setFocusEdit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sends a begin-checkout event tagged with the default Casa's login. A failure to get the Casa
     * is not caught here, unlike in eventVendaDados.
     */
    public void eventInicioVenda(String title) {
        AZAnalytics analytics = AZAnalytics.getInstance();
        String login = CasaPadrao.getCasa(this).getLogin();
        analytics.eventBeginCheckout(title, login);
    }

    /**
     * Builds one purchase event from the item. Product, package and service write the same id and
     * name keys, so the last non-null one wins. For example, an item with both a product and a
     * service reports the service's code and name.
     */
    public void eventVendaDados(final String title, ItemVenda item) {

        Bundle bundle = new Bundle();

        bundle.putInt("tipo_item", item.getTipoItem());

        // If reading the login fails, the exception is printed and the event is still sent,
        // without the user key.
        try {
            String login = CasaPadrao.getCasa(this).getLogin();
            bundle.putString("user", login);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item.getCliente() != null) {
            bundle.putString("customer_name", item.getCliente().getNome());
            bundle.putLong("customer_code", item.getCliente().getCodigo());
        }

        if (item.getProfissional() != null) {
            bundle.putString("professional_name", item.getProfissional().getNome());
            bundle.putLong("professional_code", item.getProfissional().getCodigo());
        }

        if (item.getAssistente() != null) {
            bundle.putString("professional_assistant_name", item.getAssistente().getNome());
            bundle.putLong("professional_assistant_code", item.getAssistente().getCodigo());
        }

        bundle.putString(AZAnalytics.AZParam.SEARCH.name(), title);
        bundle.putInt(AZAnalytics.AZParam.CONTENT_CATEGORY.name(), item.getTipoItem());
        bundle.putString(AZAnalytics.AZParam.PRODUCT_TYPE.name(), title);
        bundle.putDouble("adjust", item.getAjuste());

        if (item.getProduto() != null) {
            bundle.putDouble(AZAnalytics.AZParam.PRODUCT_ID.name(), item.getProduto().getCodigo());
            bundle.putString(AZAnalytics.AZParam.PRODUCT_NAME.name(), item.getProduto().getNome());
        }

        if (item.getPacote() != null) {
            bundle.putDouble(AZAnalytics.AZParam.PRODUCT_ID.name(), item.getPacote().getCodigoPacote());
            bundle.putString(AZAnalytics.AZParam.PRODUCT_NAME.name(), item.getPacote().getNomePacote());
        }

        if (item.getServico() != null) {
            bundle.putDouble(AZAnalytics.AZParam.PRODUCT_ID.name(), item.getServico().getCodigo());
            bundle.putString(AZAnalytics.AZParam.PRODUCT_NAME.name(), item.getServico().getNome());
        }

        bundle.putDouble(AZAnalytics.AZParam.QUANTITY.name(), item.getQuantidade());
        bundle.putDouble(AZAnalytics.AZParam.VALUE.name(), item.getTotal());
        bundle.putDouble(AZAnalytics.AZParam.PRICE.name(), item.getPrecoUnitario());

        AZAnalytics.getInstance().eventEcommercePurchase(bundle);
    }

    @Override
    public Boolean getIsFecharErro() {
        return fecharErro;
    }

    /**
     * Acts only on RESULT_OK with request 9980. An empty scan or no focused field leaves the text
     * unchanged, and missing extras raise an exception that is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {

            if (requestCode == 9980) {
                try {
                    Bundle extra = intent.getExtras();

                    String content = extra.getString("SCAN_RESULT");
                    if (focusedEditText != null && !TextUtils.isEmpty(content)) {
                        focusedEditText.setText(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setAzAppType(AZ_APP_TYPE.AZComanda);

        // Allows disk and network work on the main thread without StrictMode flagging it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The lookup needs the content view already set, as AZComandaActivity does before calling
        // super.onCreate. Screens without the keyboard get null and skip its setup.
        keyboard = (AZKeyboard) findViewById(R.id.telaparteteclado);
        if (keyboard != null) {
            keyboard.captureViews();
            keyboard.setAZClickListener(this);
        }
    }

    /**
     * Back finishes the screen and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view must be an EditText, or the cast throws. Losing focus changes nothing, so the field
     * that last gained focus stays the target for scans and the keyboard.
     */
    @Override
    public void onThinkFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            focusedEditText = (EditText) view;
            if (keyboard != null) {
                keyboard.setCurrentEditText(focusedEditText);
            }
        }
    }

    @Override
    public void retornoDialago(int modoAlerta, int codigoAlerta) {
    }

    public void setFocusEdit() {
    }

    @Override
    public void updateAuxiliar(View v) {
    }

    /**
     * Returns false and shows a warning when no Casa is stored, otherwise true.
     */
    public boolean verificaCasaCadastrada() {
        Boolean retorno = true;

        DatabaseHelper dbHelper = ((AppAZLib) getApplicationContext()).getDatabaseHelper();

        final List<Casa> spnUltimasCasas = dbHelper.listarTodasCasas();
        if (spnUltimasCasas.size() == 0) {
            Alerta.mostrarAtencao(this,
                    MensagensCentralizadas.msg_nenhumusuariocadastrardo,
                    0,
                    false);
            retorno = false;
        }

        return retorno;
    }

    /**
     * Writes nothing; describeContents reports 0, and the creator ignores the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
