/*
 * Drives a screen that lists clients currently registered as entered, records new entries and
 * passes a chosen client on to the sales screen. atualizaLista loads the registered entries on a
 * background task through CarregaDadosClientes, turns them into labelled display rows, and binds
 * them to the list with a count. Tapping a row reloads that client and, after confirmation, opens
 * VendaClienteActivity. Typing a numeric code looks the client up directly, while other text opens
 * ListaClientesRegEntradaActivity for a result. A client with no open entry is offered for
 * registration, after which the list reloads. The static cliente field carries the current client
 * between background work, dialogs and setFocusEdit, and listaRegistroEntrada keeps the raw
 * entries used for the count and the open-entry check.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.R;
import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.RegistroEntradaBaseAdapter;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.RegistroEntradaBusca;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistroEntradaActivity extends BaseActivity {

    /**
     * Current client. It is public and static, so it outlives this instance and other classes can
     * see it. atualizaLista, cancelarDadosTela and each row click clear it.
     */
    public static Cliente cliente = null;

    public CarregaDadosClientes carregaDadosClientes;
    public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;

    /**
     * Result of the last parameter load in setFocusEdit. When it is null, the client list activity
     * is not opened.
     */
    public static ParametrosAndroid parametrosAndroid = null;
    /**
     * Request code passed to startActivityForResult when opening ListaClientesRegEntradaActivity.
     */
    private final int LISTA_CLIENTES = 1;
    /**
     * Created with the activity on the main thread, so runnables posted by finalizaDialogo run on
     * the UI thread.
     */
    private Handler handler = new Handler();
    private MetodosGenericos mg = new MetodosGenericos();
    /**
     * Bound in initScreen. setFocusEdit checks which of the two fields has focus to decide what to
     * do.
     */
    public static EditText edtCliente, edAuxiliarRE;
    public static RegistroEntradaBusca registroEntrada = null;

    /**
     * Raw entries from the last load, unlike the labelled display copies given to the adapter.
     * totalRegistroEntrada and verificaRegistroEntradaAberto read this list.
     */
    private List<RegistroEntradaBusca> listaRegistroEntrada;
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    private TextView txtvalorTotal;

    private ListView lv1;
    private LinearLayout dClientesRG;

    /**
     * Runs inside the background task of atualizaLista. It fetches the registered entries, stores
     * them in listaRegistroEntrada and returns one labelled display row per entry. For code 12,
     * client A and linked code 34, the row holds 'Cliente: 12 - A', '-Data/Hora entrada: ...' and
     * '-Código vinculado: 34'. The row click handler splits these labels back off, so both places
     * must keep the same label text. Any exception is printed, and the rows built so far are
     * returned.
     */
    @SuppressLint("SimpleDateFormat")
    private ArrayList<RegistroEntradaBusca> GetSearchResults() {

        ArrayList<RegistroEntradaBusca> results = new ArrayList<RegistroEntradaBusca>();
        if (carregaDadosClientes == null) {
            carregaDadosClientes = new CarregaDadosClientes(this);
        }

        try {

            String pRegistroEntradaNome;
            String pRegistroEntradaVinculadoCodigo;
            String pRegistroEntradaDataHora;

            listaRegistroEntrada = carregaDadosClientes.getListaClientesRegistrados();
            // A null list returns an empty result without a notice. An empty list also shows a
            // notice that no one is registered.
            if (listaRegistroEntrada != null) {
                if (listaRegistroEntrada.size() > 0) {
                    for (int i = 0; i < listaRegistroEntrada.size(); i++) {

                        RegistroEntradaBusca clienteBusca = new RegistroEntradaBusca();

                        pRegistroEntradaNome = listaRegistroEntrada.get(i).getCodigo().toString()
                                + " - "
                                + listaRegistroEntrada.get(i).getCliente().toString();
                        pRegistroEntradaDataHora = listaRegistroEntrada.get(i).getDataHora()
                                .toString();
                        pRegistroEntradaVinculadoCodigo = listaRegistroEntrada.get(i)
                                .getCodigoVinculado().toString();

                        pRegistroEntradaNome = "Cliente: " + pRegistroEntradaNome;
                        pRegistroEntradaDataHora = "-Data/Hora entrada: " + pRegistroEntradaDataHora;
                        pRegistroEntradaVinculadoCodigo = "-Código vinculado: "
                                + pRegistroEntradaVinculadoCodigo;

                        clienteBusca.setCliente(pRegistroEntradaNome);
                        clienteBusca.setDataHora(pRegistroEntradaDataHora);
                        clienteBusca.setCodigoVinculado(pRegistroEntradaVinculadoCodigo);

                        results.add(clienteBusca);
                    }
                } else {
                    if (results.isEmpty()) {
                        Alerta.mostrarAtencao(
                                this,
                                "Neste momento não há registro de entrada no salão."
                                , 2, false);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;

    }

    /**
     * Clears the current client and the input field, then reloads the entries off the UI thread.
     * On success it sets the count label, rebinds the adapter and installs the row click handler.
     * It is called from onCreate and after each registration.
     */
    private void atualizaLista() {
        cliente = null;
        limparCamposTela();

        Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
            @Override
            public Object doInBackground() {
                return (Object) GetSearchResults();
            }

        }, new Completion<Object>() {

            @Override
            public void onSuccess(Context context, Object result) {

                final ArrayList<RegistroEntradaBusca> listaDadosClientes = (ArrayList<RegistroEntradaBusca>) result;

                // Reads listaRegistroEntrada, which GetSearchResults has just filled. An empty or
                // null load leaves the label blank.
                txtvalorTotal.setText(totalRegistroEntrada());

                lv1.setAdapter(new RegistroEntradaBaseAdapter(currentActivity, listaDadosClientes));

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

                        final RegistroEntradaBusca objetoClienteRegEntrada = (RegistroEntradaBusca) lv1
                                .getItemAtPosition(position);

                        Toast.makeText(RegistroEntradaActivity.this,
                                objetoClienteRegEntrada.getCliente(), Toast.LENGTH_LONG).show();

                        cliente = null;

                        if (carregaDadosClientes == null) {
                            carregaDadosClientes = new CarregaDadosClientes(RegistroEntradaActivity.this);
                        }

                        // Recovers the client code from the display label. 'Cliente: 12 - A' split
                        // on 'Cliente: ' gives ['', '12 - A']. Splitting that on ' - ' leaves
                        // partesCli[0] as '12'.
                        String cliRegEntrada = objetoClienteRegEntrada.getCliente();
                        final String partesCliente[] = cliRegEntrada.split("Cliente: ");
                        final String partesCli[] = partesCliente[1].split(" - ");

                        String codVinculado = objetoClienteRegEntrada.getCodigoVinculado();
                        // '-Código vinculado: 34' splits into ['', '34']. With an empty linked
                        // code, split drops the trailing empty string and leaves a length of 1.
                        final String partesVinculado[] = codVinculado.split("-Código vinculado: ");

                        Tasks.executeInBackground(RegistroEntradaActivity.this,
                                new BackgroundWork<Object>() {
                                    @Override
                                    public Object doInBackground() {

                                        // partesVinculado[1] exists only when the entry has a
                                        // linked code; otherwise the client is looked up by code.
                                        if (partesVinculado.length > 1) {
                                            cliente = carregaDadosClientes.getClienteDados(
                                                    partesVinculado[1], "Sim", "Sim");
                                        } else {
                                            cliente = carregaDadosClientes.getClienteDados(partesCli[0],
                                                    "Nao", "Sim");
                                        }

                                        return cliente;
                                    }
                                }, new Completion<Object>() {
                                    @Override
                                    public void onSuccess(Context arg0, Object cliRegEntrada) {
                                        try {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(RegistroEntradaActivity.this);
                                            builder.setTitle("Atenção!");
                                            builder.setMessage(R.string.msg_confirmacaoincluirvenda);
                                            builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    try {
                                                        // Both inherited checks must pass for the sales
                                                        // screen to open. Whatever their result, and also
                                                        // when an exception is thrown, the positive button
                                                        // finishes this activity.
                                                        if (verificaConexao() && verificaCasaCadastrada()) {
                                                            //abrir lista vendas
                                                            Intent vendas = new Intent(getBaseContext(), VendaClienteActivity.class);
                                                            vendas.putExtra("cliente", cliente);
                                                            startActivity(vendas);
                                                        }
                                                        finish();
                                                    } catch (Exception e) {
                                                        finish();
                                                    }
                                                }
                                            });
                                            // Cancel only dismisses the dialog. The list, the
                                            // field and cliente stay as they are.
                                            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(Context arg0, Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                    }
                });
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts to the UI-thread handler and shows the message as a toast only when lMensagem is true.
     * With false, the posted runnable does nothing.
     */
    private void finalizaDialogo(final boolean lMensagem, final String mensagem) {
        handler.post(new Runnable() {
            public void run() {
                if (lMensagem) {
                    Toast.makeText(RegistroEntradaActivity.this, mensagem, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Empties the client field and gives it focus again, so the next code can be typed at once.
     */
    private void limparCamposTela() {
        edtCliente.setText("");
        edtCliente.setFocusableInTouchMode(true);
        edtCliente.requestFocus();
    }

    /**
     * Looks up the client whose code is in the field, on a background task. setFocusEdit calls
     * this only for all-digit text, so parts[0] is the whole text, for example '12'. When the
     * client is found, the field becomes '12 - name'. If no open entry matches, the registration
     * dialog follows; otherwise a notice is shown.
     */
    private void pesquisarClientes() {

        if (carregaDadosClientes == null) {
            carregaDadosClientes = new CarregaDadosClientes(this);
        }

        try {

            final String text = edtCliente.getText().toString();
            final String parts[] = text.split(" - ");

            Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
                @Override
                public Object doInBackground() {
                    cliente = carregaDadosClientes.getClienteDados(parts[0], parts[0], "Sim");
                    return cliente;
                }
            }, new Completion<Object>() {

                @Override
                public void onSuccess(Context context, Object result) {
                    if (cliente != null) {
                        // An empty name counts as not found: a message is shown and the field is
                        // cleared.
                        if (cliente.toString() == null || "".equals(cliente.getNome())) {

                            ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, currentActivity);
                            limparCamposTela();

                        } else {

                            // The field is rewritten before verificaRegistroEntradaAberto runs.
                            // That method reads the field but matches only on the cliente code.
                            edtCliente.setText(text + " - " + cliente.getNome());
                            if (verificaRegistroEntradaAberto().equals("")) {
                                concluirRegistroEntrada();
                            } else {
                                Alerta.mostrarAtencao(
                                        RegistroEntradaActivity.this,
                                        RegistroEntradaActivity.this.getString(R.string.msg_clientecomregistroentrada)
                                        , 1, false);
                            }
                        }
                    }

                    finalizaDialogo(false, "");

                }

                @Override
                public void onError(Context context, Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            // Passes false, so the caught error is not shown to the user.
            finalizaDialogo(false, e.toString());
        }

    }

    /**
     * Count of raw entries as text: 3 entries give '3', and a null or empty list gives ''.
     */
    private String totalRegistroEntrada() {

        String pTotalRegistroEntrada = "";

        if (listaRegistroEntrada != null) {
            if (listaRegistroEntrada.size() > 0) {

                pTotalRegistroEntrada = String.valueOf(listaRegistroEntrada.size());

            }
        }

        return pTotalRegistroEntrada;
    }

    /**
     * Returns the name of the first entry whose code or linked code equals the current client's
     * code, or "" when there is none. If cliente or the list is null, the exception is
     * caught and "" is returned.
     */
    private String verificaRegistroEntradaAberto() {

        String pRegistroEntradaNome = "";

        try {

            String text = edtCliente.getText().toString();
            String parts[] = text.split(" - ");

            for (RegistroEntradaBusca registroEntrada : listaRegistroEntrada) {

                // Both sides are compared as strings, so code 12 matches '12' but not '012'.
                if (registroEntrada.getCodigo().equals(Integer.toString(cliente.getCodigo())) ||
                        registroEntrada.getCodigoVinculado().equals(Integer.toString(cliente.getCodigo()))) {
                    pRegistroEntradaNome = registroEntrada.getCliente().toString();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pRegistroEntradaNome;
    }

    @Override
    protected void initScreen() {

        edtCliente = (EditText) findViewById(R.id.edtClienteRE);
        // Input type 0 is InputType.TYPE_NULL, which keeps the system soft keyboard from editing
        // this field. The text comes through the inherited keyboard object that onCreate points at
        // it.
        edtCliente.setInputType(0);
        dClientesRG = (LinearLayout) findViewById(R.id.dadosclientesRG);
        txtvalorTotal = (TextView) findViewById(R.id.vlTotal);
        edAuxiliarRE = (EditText) findViewById(R.id.edtAuxiliarRE);
        lv1 = (ListView) findViewById(R.id.listViewRE);
    }

    /**
     * Offers registration only when the current client has no open entry; otherwise it shows a
     * notice and registers nothing.
     */
    public void abriuLista() {
        if (verificaRegistroEntradaAberto().equals("")) {
            concluirRegistroEntrada();
        } else {
            Alerta.mostrarAtencao(
                    this,
                    getString(R.string.msg_clientecomregistroentrada)
                    , 1, false);
        }
    }

    /**
     * Resets the screen without reloading: it clears the field and the client, drops the adapter
     * and shows a count of 0. listaRegistroEntrada is left as it was, so
     * verificaRegistroEntradaAberto still sees the last loaded entries.
     */
    @Override
    public void cancelarDadosTela(View view) {
        limparCamposTela();

        cliente = null;

        lv1.setAdapter(null);
        txtvalorTotal.setText("0");
    }

    /**
     * Asks for confirmation. Yes records the entry for cliente through registrarEntrada; cancel
     * clears the field.
     */
    public void concluirRegistroEntrada() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistroEntradaActivity.this);
        builder.setTitle("Atenção!");
        builder.setMessage(R.string.msg_incluirregistrocliente);
        builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                registrarEntrada();
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                limparCamposTela();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Saves an entry for cliente on a background task, passing 'AZComanda', the client code and
     * the name; with no client, nothing is saved. On success the list reloads either way, which
     * also clears cliente and the field.
     */
    @SuppressLint("SimpleDateFormat")
    protected void registrarEntrada() {

        try {

            if (carregaDadosClientes == null) {
                carregaDadosClientes = new CarregaDadosClientes(this);
            }

            Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
                @Override
                public Object doInBackground() {

                    if (cliente != null) {
                        carregaDadosClientes.getGravaRegistroEntrada("AZComanda",
                                String.valueOf(cliente.getCodigo()),
                                cliente.getNome().toString());
                    }

                    return cliente;
                }
            }, new Completion<Object>() {

                @Override
                public void onSuccess(Context context, Object arg1) {

                    atualizaLista();

                }

                @Override
                public void onError(Context context, Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // atualizaLista below clears edtCliente right away, so the layout must be set and the
        // views bound by initScreen before it runs.
        setContentView(R.layout.new_registro_entrada);

        super.onCreate(savedInstanceState);

        atualizaLista();

        edtCliente.setFocusableInTouchMode(true);
        edtCliente.setEnabled(true);
        edtCliente.requestFocus();

        // Points the inherited on-screen keyboard at the client field.
        focusedEditText = edtCliente;
        keyboard.setCurrentEditText(focusedEditText);
    }

    /**
     * Request codes 1 and 2 clear the field for another entry, and 20 and 21 close the screen. Any
     * other code is ignored.
     */
    @Override
    public void retornoDialago(int requestCode, int resultCode) {
        if (requestCode == 1 || requestCode == 2) {
            limparCamposTela();
        } else if (requestCode == 20 || requestCode == 21) {
            finish();
        }
    }

    /**
     * Dispatches on the focused field and its text. All digits, such as '12', run a direct lookup,
     * and blank text shows a hint. Any other text, such as 'mar', loads the parameters and opens
     * the client list for a result. When the auxiliary field has focus and a client is set, the
     * open-entry check and registration follow.
     */
    @Override
    public void setFocusEdit() {

        if (edtCliente.isFocused()) {

            keyboard.enableBtLetras(true);

            if (edtCliente.getText().toString().matches("[0-9]+")) {
                pesquisarClientes();
            } else if (edtCliente.getText().toString().trim().equals("")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Atenção!");
                builder.setMessage("Para consultar cliente é necessário informar o código ou parte do nome.");
                builder.setNeutralButton("OK", null);

                builder.show();
                edtCliente.setFocusable(true);
            } else {
                // Cleared first, so a value from an earlier load cannot open the list when this
                // load returns null.
                parametrosAndroid = null;

                if (carregaDadosParametrosAndroid == null) {
                    carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
                }

                Tasks.executeInBackground(currentActivity, new BackgroundWork<Object>() {
                    @Override
                    public Object doInBackground() {
                        parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                        return parametrosAndroid;
                    }
                }, new Completion<Object>() {

                    @Override
                    public void onSuccess(Context context, Object result) {

                        if (parametrosAndroid != null) {

                            Intent i;

                            i = new Intent(RegistroEntradaActivity.this,
                                    ListaClientesRegEntradaActivity.class);
                            startActivityForResult(i, LISTA_CLIENTES);
                        }

                    }

                    @Override
                    public void onError(Context context, Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (edAuxiliarRE.isFocused() && cliente != null) {
            //Realiza o procedimento se foi enviado o cliente do Dialog
            abriuLista();
        }

    }

}
