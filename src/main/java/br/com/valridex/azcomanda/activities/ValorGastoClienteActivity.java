/*
 * Shows what one chosen customer has consumed: a list of item rows and a currency total for that
 * customer. setFocusEdit reloads the Android parameters in the background on each call, then
 * reloads the list if a customer is already chosen, or acts on the text in edtCliente: digits
 * start a direct lookup, blank shows a warning, anything else opens the customer list screen.
 * pesquisarClientes fetches the customer, checks it against the parameter flags, writes "code -
 * name" into the field and calls atualizaLista. atualizaLista runs GetSearchResults off the main
 * thread and then fills the list and total. The static cliente and parametrosAndroid hold the
 * selection between these steps, and onCreate and cancelarDadosTela reset both to null.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.ValorGastoBaseAdapter;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.ValorGastoBusca;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.FormatarMoedas;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValorGastoClienteActivity extends BaseActivity {

    /**
     * Raw rows from the loader for the current customer; set back to null at the start of each
     * search.
     */
    private List<ValorGastoBusca> listaValorGasto;

    /**
     * Request code used when opening the customer list screen.
     */
    private final int LISTA_CLIENTES = 1;

    private ListView lv1;
    private TextView txtvalorTotal;
    /**
     * Summed inside GetSearchResults on the background thread and shown in onSuccess after that
     * work ends; reset to zero at the start of each search.
     */
    private double vlTotalGasto = 0d;

    /**
     * Bound to the thread that builds the activity; finalizaDialogo posts its toast through it.
     */
    private Handler handler = new Handler();
    private MetodosGenericos mg = new MetodosGenericos();
    private FormatarMoedas fm = new FormatarMoedas();

    public CarregaDadosClientes carregaDadosClientes;
    public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;
    /**
     * Static, so these values are shared by every instance of this screen and outlive one
     * instance, which is why onCreate clears cliente and parametrosAndroid.
     */
    public static EditText edtCliente, edAuxiliarVG;
    public static Cliente cliente;
    public static ParametrosAndroid parametrosAndroid;

    @SuppressLint("SimpleDateFormat")
    private ArrayList<ValorGastoBusca> GetSearchResults() {
        ArrayList<ValorGastoBusca> results = new ArrayList<ValorGastoBusca>();

        if (carregaDadosClientes == null) {
            carregaDadosClientes = new CarregaDadosClientes(this);
        }

        try {
            listaValorGasto = null;
            vlTotalGasto = 0d;

            String descrBusca = edtCliente.getText().toString().trim();
            String[] byBarra;
            // Splits on "/" if the text has one, otherwise on "-"; "12 - Ana" gives "12 " first.
            // The parts are only logged.
            byBarra = descrBusca.split((descrBusca.indexOf("/") < 0) ? "-" : "/");

            Log.i("Teste", byBarra[0]);

            if (cliente != null) {
                // Loads the rows for the chosen customer's code only; nothing is loaded while no
                // customer is set.
                listaValorGasto = carregaDadosClientes.getListaClientesValorGasto(String.valueOf(cliente.getCodigo()), "0");
            }

            if (listaValorGasto.size() > 0) {
                for (int i = 0; i < listaValorGasto.size(); i++) {

                    ValorGastoBusca valorGastoBusca = listaValorGasto.get(i);

                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Date dataHora = dateFormat.parse(listaValorGasto.get(i).getDataHora());

                    Double qtditens = Double.parseDouble(listaValorGasto.get(i).getQuantidadeItem());
                    double valorTotal = Double.parseDouble(listaValorGasto.get(i).getValortotal());

                    // Label text that takes the place of the numeric total on the row the adapter
                    // shows.
                    String valorTotal2 = "-Valor Total:" + fm.formataMoeda(valorTotal);

                    vlTotalGasto += valorTotal;

                    valorGastoBusca.setDataHora(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataHora));
                    valorGastoBusca.setValortotal(valorTotal2);

                    results.add(valorGastoBusca);
                }
            }

            // Warns that the customer has no items when nothing was collected, including when an
            // exception ended the loop before any row was added.
            if (results.isEmpty()) {
                Alerta.mostrarAtencao(this, "O cliente ainda não consumiu nenhum item.", 1, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Kept so the anonymous callbacks can reach the activity, because inside them this refers to
     * the callback object.
     */
    final BaseActivity activity = this;

    /**
     * Blanks the list and total first so old data is not on screen while loading. onSuccess reads
     * vlTotalGasto only after GetSearchResults has finished summing it.
     */
    private void atualizaLista() {

        lv1.setAdapter(null);
        txtvalorTotal.setText("R$ 0,00");

        Tasks.executeInBackground(this, new BackgroundWork<Object>() {
            @Override
            public Object doInBackground() {
                return GetSearchResults();
            }
        }, new Completion<Object>() {
            @Override
            public void onSuccess(Context arg0, Object arg1) {
                ArrayList<ValorGastoBusca> result = (ArrayList<ValorGastoBusca>) arg1;

                lv1.setAdapter(new ValorGastoBaseAdapter((BaseActivity) activity, result));
                txtvalorTotal.setText(fm.formataMoeda(vlTotalGasto));
            }

            @Override
            public void onError(Context arg0, Exception arg1) {
                arg1.printStackTrace();
            }
        });
    }

    /**
     * Posts through the handler so the toast is made on that thread; with showMessage false it
     * posts a no-op.
     */
    private void finalizaDialogo(final boolean showMessage, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                if (showMessage) {
                    Toast.makeText(ValorGastoClienteActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void limparCamposTela() {
        edtCliente.setText("");
        edtCliente.setFocusableInTouchMode(true);
        edtCliente.requestFocus();
    }

    /**
     * Splitting on " - " makes both a plain code "12" and the filled-in "12 - Ana" send "12" as
     * the search term.
     */
    private void pesquisarClientes() {
        if (carregaDadosClientes == null) {
            carregaDadosClientes = new CarregaDadosClientes(this);
        }

        try {

            final String descrBusca = edtCliente.getText().toString();
            final String[] byTraco = descrBusca.split(" - ");

            Tasks.executeInBackground(this, new BackgroundWork<Object>() {
                @Override
                public Object doInBackground() {
                    // The same term goes in as both the code and the description; the result is
                    // also kept in the static cliente that the later steps read.
                    cliente = carregaDadosClientes.getClienteDados(byTraco[0], byTraco[0], "Sim");
                    return cliente;
                }
            }, new Completion<Object>() {
                @Override
                public void onSuccess(Context arg0, Object arg1) {

                    String mensagem = "";
                    boolean erroInformacao = false;

                    // A customer counts as found only if it is non-null and its name is not empty.
                    if (cliente != null && !"".equals(cliente.getNome())) {
                        // With this flag at 1, the typed number must equal the customer's code or
                        // its linked code, or the entry-registration message is shown.
                        if (parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 1) {

                            String codigovinculado = String.valueOf(cliente.getCodigoVinculado());
                            int pcodigo = cliente.getCodigo();

                            // valor sentinela para quando não há código vinculado
                            if (codigovinculado.equals("")) {
                                codigovinculado = "-19283746";
                            }
                            if (pcodigo == (Integer.parseInt(byTraco[0])) || Integer.parseInt(byTraco[0]) == (Integer.valueOf(codigovinculado))) {
                                // With this flag at 1, the whole field text must equal the linked
                                // code. If a customer's code is 12 and its linked code is 45,
                                // typing "45" is accepted and typing "12" gives the not-found
                                // message.
                                if (parametrosAndroid.getLocalClienteSomenteCodigoVinculado() == 1) {
                                    if (codigovinculado.equals(descrBusca)) {
                                        edtCliente.setText(String.valueOf(cliente.getCodigo()) + " - " + cliente.getNome());
                                        finalizaDialogo(false, "");

                                        atualizaLista();
                                    } else {
                                        mensagem = MensagensCentralizadas.msg_clientenaolocalizado;
                                        erroInformacao = true;
                                    }
                                } else {
                                    edtCliente.setText(String.valueOf(cliente.getCodigo()) + " - " + cliente.getNome());
                                    finalizaDialogo(false, "");

                                    atualizaLista();
                                }
                            } else {
                                mensagem = MensagensCentralizadas.msg_clientesemregentrada;
                                erroInformacao = true;
                            }
                        } else {
                            // Same linked-code-only rule as above, used when the
                            // entry-registration check is off.
                            if (parametrosAndroid.getLocalClienteSomenteCodigoVinculado() == 1) {
                                if (String.valueOf(cliente.getCodigoVinculado()).equals(descrBusca)) {
                                    edtCliente.setText(String.valueOf(cliente.getCodigo()) + " - " + cliente.getNome());
                                    finalizaDialogo(false, "");

                                    atualizaLista();
                                } else {
                                    mensagem = MensagensCentralizadas.msg_clientenaolocalizado;
                                    erroInformacao = true;
                                }
                            } else {
                                edtCliente.setText(String.valueOf(cliente.getCodigo()) + " - " + cliente.getNome());
                                finalizaDialogo(false, "");

                                atualizaLista();
                            }
                        }
                    } else {
                        mensagem = MensagensCentralizadas.msg_clientenaolocalizado;
                        erroInformacao = true;
                    }

                    // Each rejection path shows its message and clears the field, leaving it ready
                    // for a new entry.
                    if (erroInformacao) {
                        ShowMensagem.showMessage("Atenção!", mensagem, activity);
                        edtCliente.setText("");
                        edtCliente.setFocusableInTouchMode(true);
                        edtCliente.requestFocus();
                    }

                }

                @Override
                public void onError(Context arg0, Exception arg1) {
                    arg1.printStackTrace();
                }
            });

        } catch (Exception e) {
            // An exception while starting the lookup is shown to the user as a toast.
            finalizaDialogo(true, e.toString());
        }
    }

    @Override
    protected void initScreen() {
        edtCliente = (EditText) findViewById(R.id.edtClienteVG);
        // TYPE_NULL keeps the system keyboard from opening; text comes from the on-screen keyboard
        // that onCreate connects to this field.
        edtCliente.setInputType(InputType.TYPE_NULL);

        txtvalorTotal = (TextView) findViewById(R.id.vlTotalVG);

        edAuxiliarVG = (EditText) findViewById(R.id.edtAuxiliarVG);

        lv1 = (ListView) findViewById(R.id.listViewVG);


    }

    @Override
    public void cancelarDadosTela(View view) {
        limparCamposTela();
        cliente = null;
        parametrosAndroid = null;

        lv1.setAdapter(null);
        txtvalorTotal.setText("R$ 0,00");
    }

    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // edtCliente is assigned only in initScreen, so the lines below need initScreen to have
        // run before this point.
        setContentView(R.layout.new_valor_gasto_cliente);
        super.onCreate(savedInstanceState);

        edtCliente.setFocusableInTouchMode(true);
        edtCliente.setEnabled(true);
        edtCliente.requestFocus();
        focusedEditText = edtCliente;
        keyboard.setCurrentEditText(focusedEditText);

        // Drops any customer or parameters left in the static fields by an earlier instance.
        cliente = null;
        parametrosAndroid = null;


    }

    @Override
    public void retornoDialago(int dialogo, int botao) {
        if (dialogo == 1) {
            limparCamposTela();
        } else if (dialogo == 20 || dialogo == 21) {

            finish();
        }
    }

    @Override
    public void setFocusEdit() {

        if (carregaDadosParametrosAndroid == null) {
            carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
        }

        try {

            Tasks.executeInBackground(this, new BackgroundWork<Object>() {
                @Override
                public Object doInBackground() {
                    parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                    return parametrosAndroid;
                }
            }, new Completion<Object>() {
                @Override
                public void onSuccess(Context arg0, Object arg1) {

                    if (parametrosAndroid != null) {
                        if (cliente != null) {
                            atualizaLista();
                        } else if (edtCliente.isFocused()) {
                            lv1.setAdapter(null);
                            txtvalorTotal.setText("R$ 0,00");
                            vlTotalGasto = 0d;

                            keyboard.enableBtLetras(true);

                            // Only digits go to the direct lookup, which relies on them in
                            // Integer.parseInt. Blank text gets a warning, and any other text
                            // opens the list screen with request code LISTA_CLIENTES.
                            if (edtCliente.getText().toString().matches("[0-9]+")) {
                                pesquisarClientes();
                            } else if (edtCliente.getText().toString().trim().equals("")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ValorGastoClienteActivity.this);
                                builder.setTitle("Atenção!");
                                builder.setMessage("Para consultar Cliente é necessário informar o código ou parte da descrição.");
                                builder.setNeutralButton("OK", null);
                                builder.show();

                                edtCliente.setFocusable(true);

                            } else {

                                Intent it = new Intent(ValorGastoClienteActivity.this, ListaClientesValorGastoActivity.class);
                                startActivityForResult(it, LISTA_CLIENTES);
                            }
                        }
                    }

                }

                @Override
                public void onError(Context arg0, Exception arg1) {
                    arg1.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
