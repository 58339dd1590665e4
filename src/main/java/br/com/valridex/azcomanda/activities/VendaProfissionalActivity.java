/*
 * Runs a keypad-driven form that records a sale credited to a professional. The user picks the
 * professional, the sale type, the item, the quantity and optionally a client and an assistant,
 * then enters passwords, and the sale is sent to the server. Control runs mainly through
 * setFocusEdit, which acts on whichever field has focus: it looks up the typed code or opens a
 * list screen, then moves focus to the next field, while updateAuxiliar sets the sale type. Lookup
 * results and amounts live in public static fields shared by every step and by the final send.
 * gravaDados confirms, verificaCampos checks the required fields, and enviaVendaProfissional posts
 * the sale in the background and resets the form; parametrosAndroid must be loaded before the
 * focus flow can advance.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProdutos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.carregadados.CarregaDadosServicos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosValor;
import br.com.valridex.azcomanda.carregadados.CarregaDadosVendaProfissional;
import br.com.valridex.azcomanda.carregadados.TestarConexao;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ItemVendaProfissional;
import br.com.valridex.azcomanda.pojo.Pacote;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azcomanda.pojo.Profissional;
import br.com.valridex.azcomanda.pojo.Servico;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.ConverteValoresReais;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VendaProfissionalActivity extends BaseActivity {

    /**
     * Variaveis de dialog
     **/
    private ProgressDialog dialog;

    /**
     * Variaveis gerais usadas no VendaProfissional
     **/

    private Handler handler = new Handler();
    /**
     * Each loader is created lazily on first use and then reused for the life of this activity
     * instance.
     */
    public CarregaDadosProfissionais carregaDadosProfissionais;
    /**
     * A second professional loader used only for assistant lookups, so assistant queries do not
     * share an instance with the professional query.
     */
    public CarregaDadosProfissionais carregaDadosAssistentes;
    public CarregaDadosClientes carregaDadosCliente;
    public CarregaDadosProdutos carregaDadosProdutos;
    public CarregaDadosServicos carregaDadosServicos;
    public CarregaDadosVendaProfissional carregaDadosVendaProfissional;
    public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;
    public CarregaDadosValor carregaDadosValor;
    private ScrollView svContent;
    /**
     * updateAuxiliar sets this to true for product and internal use and to false for service; the
     * quantity step reads it to decide whether focus goes to the client field next.
     */
    private boolean clienteHabilitado;
    /**
     * Read in the professional-password step; this private field is never assigned in the class,
     * so it keeps its default false and that step follows its else branch.
     */
    private boolean habilitarSenhaAssistente;
    /**
     * Filled by pesquisarClientes and copied into the local sale record when a send succeeds.
     */
    public static Cliente cliente;
    /**
     * casaId, ip, porta, login and senha are not written here; conexaoDados writes the matching
     * fields of AZComandaActivity instead and sets only descricao in this class.
     */
    public static long casaId;
    public static String ip;
    public static String descricao;
    public static int porta;
    public static String login;
    public static String senha;
    /**
     * Server-side settings for the device, null until loaded. Its flags are tested as 0 or nonzero
     * and control which password and assistant steps appear and what happens after a send.
     */
    public static ParametrosAndroid parametrosAndroid;
    /**
     * Holds whatever the server call returned for the last sale sent.
     */
    public static ItemVendaProfissional itemVendaProfissional;
    private MetodosGenericos metodosGenericos = new MetodosGenericos();

    /**
     * Variaveis de VendaProfissional
     **/
    public static Profissional profissional;
    /**
     * Set by the assistant lookup; the assistant-password step compares its stored password with
     * the one typed.
     */
    public static Profissional assistente;
    public static Servico servico;
    public static Produto produto;
    public static Pacote pacote;
    /**
     * Static so every step and the lookup methods reach the same views; initScreen assigns them
     * again each time the screen is built.
     */
    public static EditText edtProfissional, edtAuxiliar, edtItem, edtQuantidade, edtClientes, edtAssistente, edtValorAssistente, edtSenhaAssistente;
    private EditText edtSenhaProfissional;
    public static TextView tvValorUnitario, tvValorTotal, tvTotalEstoqueProduto;
    public static LinearLayout spTipoVendas;
    /**
     * Both are set to the item's professional price at lookup. The quantity step then multiplies
     * vlValorTotal, so a price of 30.00 with quantity 2 gives 60.00, which mudaValorAssistenteReal
     * later uses as the upper bound for the assistant value.
     */
    public static double vlUnitario, vlValorTotal;
    private double vlQuantidade;
    /**
     * 1 is product, 2 is service and 3 is internal use, as set in updateAuxiliar; it stays 0 until
     * a type is chosen, and in that case the item step starts no lookup.
     */
    public static int tipoVendas;

    private TextView txtProduto;
    private TextView txtServico;
    private TextView txtPacote;
    private TextView txSenhaProfissional;
    public static TextView txSenhaAssistente;
    public static TextView txValorAssistente;
    private TextView txProfissional;
    private TextView txItem;
    private TextView txQuantidade;
    private TextView txCliente;
    private TextView txAssistente;

    /**
     * All four request codes share the value 1, so a result cannot be told apart by request code
     * alone.
     */
    private final int LISTA_PROFISSIONAIS = 1;
    private final int LISTA_ITENS = 1;
    private final int LISTA_ASSISTENTE = 1;
    private final int LISTA_CLIENTES = 1;

    /**
     * Written by pesquisaProfAssis; the password checks in setFocusEdit read
     * profissional.getSenha() and assistente.getSenha() directly, not these copies.
     */
    private String senhaProfissionalPubl;
    private String senhaAssistentePubl;

    /**
     * Keypad buttons 1 to 3 double as the sale-type choices in updateAuxiliar, where bt_1 is
     * service, bt_2 is product and bt_3 is internal use.
     */
    private final int[] enabledBt = {R.id.bt_1, R.id.bt_2, R.id.bt_3};

    /**
     * Método responsável por identificar os componentes
     **/
    @Override
    protected void initScreen() {
        // TYPE_NULL keeps the system soft keyboard from opening, so text reaches these fields
        // through the on-screen keypad of the base class.
        edtProfissional = (EditText) findViewById(R.id.edtProfissionalProf);
        edtProfissional.setInputType(InputType.TYPE_NULL);

        edtAuxiliar = (EditText) findViewById(R.id.edtAuxiliar);
        edtAuxiliar.setInputType(InputType.TYPE_NULL);

        txtProduto = (TextView) findViewById(R.id.txtProdutoProf);
        txtServico = (TextView) findViewById(R.id.txtServicoProf);
        txtPacote = (TextView) findViewById(R.id.txtUsoInterno);

        txProfissional = (TextView) findViewById(R.id.txtprofissionalPF);
        txItem = (TextView) findViewById(R.id.txtitemPF);
        txQuantidade = (TextView) findViewById(R.id.txtquantidadePF);
        txCliente = (TextView) findViewById(R.id.txtclientePF);
        txAssistente = (TextView) findViewById(R.id.txtasistentePF);
        txValorAssistente = (TextView) findViewById(R.id.txtvalorassistentePF);
        txSenhaProfissional = (TextView) findViewById(R.id.txtsenhaprofissionalPF);
        txSenhaAssistente = (TextView) findViewById(R.id.txtsenhaassistentePF);

        // The item, quantity, client, assistant and assistant-value fields start disabled and are
        // enabled one at a time as the flow reaches them.
        edtItem = (EditText) findViewById(R.id.edtItemProf);
        edtItem.setInputType(InputType.TYPE_NULL);
        edtItem.setEnabled(false);

        edtQuantidade = (EditText) findViewById(R.id.edtQuantidadeProf);
        edtQuantidade.setInputType(InputType.TYPE_NULL);
        edtQuantidade.setEnabled(false);

        edtClientes = (EditText) findViewById(R.id.edtClienteProf);
        edtClientes.setInputType(InputType.TYPE_NULL);
        edtClientes.setEnabled(false);

        edtAssistente = (EditText) findViewById(R.id.edtAssistenteProf);
        edtAssistente.setInputType(InputType.TYPE_NULL);
        edtAssistente.setEnabled(false);

        edtValorAssistente = (EditText) findViewById(R.id.edtValorAssistenteProf);
        edtValorAssistente.setInputType(InputType.TYPE_NULL);
        edtValorAssistente.setEnabled(false);

        // Password input type masks the typed characters; both password fields stay disabled until
        // habilitaComponente or a focus helper enables them.
        edtSenhaProfissional = (EditText) findViewById(R.id.edtSenhaProfissionalProf);
        edtSenhaProfissional.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtSenhaProfissional.setEnabled(false);

        edtSenhaAssistente = (EditText) findViewById(R.id.edtSenhaAssistenteProf);
        edtSenhaAssistente.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtSenhaAssistente.setEnabled(false);

        // spTipoVendas is the layout that holds the three type labels; it takes focus while a type
        // is chosen and gets the highlight background.
        spTipoVendas = (LinearLayout) findViewById(R.id.sptipovenda);

        tvValorUnitario = (TextView) findViewById(R.id.realVlUniProf);
        tvValorTotal = (TextView) findViewById(R.id.realValorTotalProf);
        tvTotalEstoqueProduto = (TextView) findViewById(R.id.realTotalProdEstoqueProf);
        svContent = (ScrollView) findViewById(R.id.sv_content);
    }

    /**
     * Método chamado ao carregar a Activity
     **/
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because the next lines dereference
        // edtProfissional, which is only assigned in initScreen, so the views must already exist
        // when the base class builds the screen.
        setContentView(R.layout.new_tela_venda_profissional);
        super.onCreate(savedInstanceState);
        eventInicioVenda("sale_professional");

        // The form always starts on the professional field, with the keypad pointed at it.
        edtProfissional.setFocusableInTouchMode(true);
        edtProfissional.setEnabled(true);
        edtProfissional.requestFocus();
        focusedEditText = edtProfissional;
        keyboard.setCurrentEditText(focusedEditText);

        // Loads the stored connection before the settings request is queued.
        conexaoDados();
        // Client, assistant value and both password fields start disabled.
        habilitaComponente(false, false, false, false);
        final VendaProfissionalActivity self = this;

        // The background part only creates the loader and returns the current static value, which
        // may be null. The actual fetch runs in onSuccess; if it fails, the error is printed,
        // parametrosAndroid stays null and setFocusEdit loads it on the next key press.
        Tasks.executeInBackground(this, new BackgroundWork<ParametrosAndroid>() {
            @Override
            public ParametrosAndroid doInBackground() {
                if (carregaDadosParametrosAndroid == null) {
                    carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(self);
                }
                return parametrosAndroid;
            }
        }, new Completion<ParametrosAndroid>() {
            @Override
            public void onSuccess(Context context, ParametrosAndroid result) {
                try {
                    parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        });

        // Each input field is paired with its label through MetodosGenericos, and the hidden
        // auxiliary field with the type selector.
        metodosGenericos.AZFocusEditP(edtProfissional, txProfissional, this);
        metodosGenericos.AZFocusEdit(edtAuxiliar, spTipoVendas, this);
        metodosGenericos.AZFocusEditP(edtItem, txItem, this);
        metodosGenericos.AZFocusEditP(edtQuantidade, txQuantidade, this);
        metodosGenericos.AZFocusEditP(edtClientes, txCliente, this);
        metodosGenericos.AZFocusEditP(edtAssistente, txAssistente, this);
        metodosGenericos.AZFocusEditP(edtValorAssistente, txValorAssistente, this);
        metodosGenericos.AZFocusEditP(edtSenhaProfissional, txSenhaProfissional, this);
        metodosGenericos.AZFocusEditP(edtSenhaAssistente, txSenhaAssistente, this);
    }

    /**
     * Reads the saved Casa records from the local database and uses only the first one. Its
     * connection details go into AZComandaActivity's static fields before the connection test.
     * With no record on first access, a welcome alert with code 1 is shown.
     */
    public void conexaoDados() {
        List<Casa> casa = ((AppAZLib) getApplicationContext()).getDatabaseHelper().listarTodasCasas();
        if (casa.size() > 0) {
            Casa Casa = casa.get(0);
            AZComandaActivity.idCasa = Casa.getId();
            AZComandaActivity.ip = Casa.getIp();
            AZComandaActivity.porta = Casa.getPorta();
            descricao = Casa.getDescricao();
            AZComandaActivity.login = Casa.getLogin();
            AZComandaActivity.senha = Casa.getSenha();
            TestarConexao testarConexao = new TestarConexao();
            testarConexao.testarConexaoMainActivity();
        } else {
            // casa.size() == 0 always holds in this branch, so only primeiroAcesso decides whether
            // the welcome message appears.
            if ((casa.size() == 0) && (AZComandaActivity.primeiroAcesso)) {
                Alerta.mostrarAtencao(this, MensagensCentralizadas.msg_bemvindo, 1, false);
            }
        }
        AZComandaActivity.primeiroAcesso = false; //Troca valor para falso, para nao mostrar a mensagem de boas-vindas novamente
    }

    /**
     * Acts on whichever field has focus and moves the form one step forward. The branches are
     * tested in field order, so only the first focused field is handled.
     */
    @Override
    public void setFocusEdit() {
        // If the settings are missing, they are loaded in the background and this method runs
        // again once they arrive. If the load yields null, nothing happens and the next press
        // retries.
        if (parametrosAndroid == null) {
            final VendaProfissionalActivity self = this;

            Tasks.executeInBackground(this, new BackgroundWork<ParametrosAndroid>() {
                @Override
                public ParametrosAndroid doInBackground() {
                    if (carregaDadosParametrosAndroid == null) {
                        carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(self);
                    }
                    parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                    return parametrosAndroid;
                }
            }, new Completion<ParametrosAndroid>() {
                @Override
                public void onSuccess(Context context, ParametrosAndroid result) {
                    if (parametrosAndroid != null) {
                        setFocusEdit();
                    }
                }

                @Override
                public void onError(Context context, Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            if (edtProfissional.isFocused()) { // Profissional
                // Digits only, such as "12", start a direct lookup by code. An empty field shows
                // an alert. Any other text, such as "Ana", opens the professional list screen.
                if (edtProfissional.getText().toString().trim().matches("[0-9]+")) { // Apenas se digitado apenas números
                    pesquisaProfAssis(edtProfissional.getText().toString().trim(), true);
                } else if (edtProfissional.getText().toString().trim().equals("")) {
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle("Atenção!");
                    alerta.setMessage("Para consultar Profissional é necessário informar o código ou parte da descrição.");
                    alerta.setNeutralButton("OK", null);
                    alerta.show();
                    edtProfissional.setFocusable(true);
                } else {
                    Intent intent = new Intent(this, ListaPProfissionaisActivity.class);
                    startActivityForResult(intent, LISTA_PROFISSIONAIS);
                }
                // This runs after the lookup returns, because the lookup is synchronous. A failed
                // lookup clears the field and leaves the professional password disabled; a found
                // name, or text sent to the list, enables it.
                if (edtProfissional.getText().toString().length() > 0) {
                    habilitaComponente(false, false, true, false);
                }
            } else if (edtAuxiliar.isFocused()) { // SpTipoVenda
                // Focus moves from the hidden auxiliary field to the visible type selector, where
                // a keypad button or a label tap picks the type.
                spTipoVendas.setFocusableInTouchMode(true);
                spTipoVendas.requestFocus();                
                keyboard.buttonDisable(enabledBt);
                keyboard.buttonEnable();
                selectTextView(null);
            } else if (edtItem.isFocused()) { // Edt Item
                keyboard.buttonEnable();
                edtQuantidade.setEnabled(true);
                // Unlike the professional check, the text is not trimmed before matching, so " 12"
                // goes to the list screen. Type 3 uses the product lookup with semPreco true,
                // which zeroes the price.
                if (edtItem.getText().toString().matches("[0-9]+")) { // Apenas se digitado apenas números
                    switch (tipoVendas) {
                        case 1: // Produto
                            pesquisaDadosProduto(edtItem.getText().toString().trim(), true, false);
                            break;
                        case 2: // Servico
                            pesquisaDadosServico(edtItem.getText().toString().trim(), true);
                            break;
                        case 3: // Uso interno
                            pesquisaDadosProduto(edtItem.getText().toString().trim(), true, true);
                            break;
                    }
                } else if (edtItem.getText().toString().trim().equals("")) {
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle("Atenção!");
                    alerta.setMessage("Para consultar Produto/Serviço é necessário informar o código ou parte da descrição.");
                    alerta.setNeutralButton("OK", null);
                    alerta.show();
                    edtItem.setFocusable(true);
                } else {
                    // Products and internal use share one list screen; services use their own.
                    Intent intent = null;
                    if (tipoVendas == 1) { // Produto
                        intent = new Intent(this, ListaItensProdutosProfissActivity.class);
                        startActivityForResult(intent, LISTA_ITENS);
                    } else if (tipoVendas == 2) {  // Servico
                        intent = new Intent(this, ListaItensServicosProfissActivity.class);
                        startActivityForResult(intent, LISTA_ITENS);
                    } else if (tipoVendas == 3) {   // Uso interno
                        intent = new Intent(this, ListaItensProdutosProfissActivity.class);
                        startActivityForResult(intent, LISTA_ITENS);
                    }
                }
            } else if (edtQuantidade.isFocused()) { // Edt Quantidade
                // A blank quantity defaults to 1 before it is parsed below.
                if (edtQuantidade.getText().toString().trim().equals("")) {
                    edtQuantidade.setText("1");
                }

                // Next step: the client field when clients apply to the type; otherwise the
                // assistant for product or internal use; otherwise, for service, the professional
                // password when the flag is 0, or confirmation directly when it is nonzero.
                if (clienteHabilitado) {
                    edtClientes.setFocusableInTouchMode(true);
                    edtClientes.requestFocus();
                    edtClientes.setEnabled(true);
                    keyboard.enableBtLetras(true);
                } else {
                    if (tipoVendas == 1 || tipoVendas == 3) { // Produto/Uso interno
                        edtAssistente.setFocusableInTouchMode(true);
                        edtAssistente.requestFocus();
                        keyboard.enableBtLetras(true);
                    } else {
                        if (VendaProfissionalActivity.parametrosAndroid.getNaoPedirSenhaVendaProfissional() == 0)
                            focusSenhaProfissional();
                        else
                            gravaDados();
                    }
                }
                // The comma is swapped for a dot so "1,5" parses as 1.5. The total is multiplied
                // in place, so a price of 30.00 with quantity 2 shows R$ 60.00 formatted in the
                // default locale.
                vlQuantidade = Double.parseDouble(edtQuantidade.getText().toString().trim().replace(",", "."));
                vlValorTotal = (vlValorTotal * vlQuantidade);
                tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal)); //adiciona ao tvValorTotal o resultado

                edtQuantidade.hasFocus();
                // After the quantity is taken, touch can no longer put focus back on this field.
                edtQuantidade.setFocusableInTouchMode(false);
            } else if (edtClientes.isFocused()) { // Edt Cliente
                edtAssistente.setEnabled(true);
                // Digits look the client up directly, other text opens the client list, and an
                // empty field skips straight to the assistant with no client.
                if (edtClientes.getText().toString().trim().matches("[0-9]+")) { // Apenas se digitado apenas números
                    pesquisarClientes();
                } else {
                    if (edtClientes.getText().toString().length() > 0) {
                        Intent listaCliente = new Intent(this, ListaCProfissionaisActivity.class);
                        startActivityForResult(listaCliente, LISTA_CLIENTES);
                    } else {
                        edtAssistente.setFocusableInTouchMode(true);
                        edtAssistente.requestFocus();
                        edtClientes.hasFocus();
                        edtClientes.setFocusableInTouchMode(false);
                    }
                }
                // For internal use, when the assistant question flag is 0, the client step leads
                // straight to confirmation or to the professional password, bypassing the
                // assistant steps.
                if (parametrosAndroid.getNaoPerguntaAssistente() == 0 && tipoVendas == 3) {
                    if (VendaProfissionalActivity.parametrosAndroid.getNaoPedirSenhaVendaProfissional() != 0) {
                        gravaDados();
                    } else {
                        focusSenhaProfissional();
                    }
                }
            } else if (edtAssistente.isFocused()) { // Edt Assistente
                // The professional's code is the text before the first "-". With professional "12
                // - Ana", an assistant code of 12 is rejected and the field is cleared for another
                // entry.
                if (edtAssistente.getText().toString().trim().matches("[0-9]+")) { // Apenas se digitado apenas números
                    String[] codigoProfissional = edtProfissional.getText().toString().trim().split("-");
                    if (edtAssistente.getText().toString().trim().equals(codigoProfissional[0].trim())) {
                        ShowMensagem.showMessage("Atenção!", "O Assistente não pode ser o mesmo que o Profissional", this);
                        edtAssistente.setText("");
                        edtAssistente.setFocusableInTouchMode(true);
                        edtAssistente.requestFocus();
                    } else {
                        pesquisaProfAssis(edtAssistente.getText().toString().trim(), false);
                    }
                } else {
                    // Non-empty text opens the assistant list. An empty field means no assistant:
                    // product and service go to confirmation when the sale-password flag is
                    // nonzero, and internal use does so when either its own flag or the sale flag
                    // is nonzero; otherwise the professional password is asked.
                    if (edtAssistente.getText().toString().length() > 0) { // Nao chamar lista se nao digitado nada.
                        Intent listaAssistente = new Intent(this, ListaAssistenteProfissionaisActivity.class);
                        startActivityForResult(listaAssistente, LISTA_ASSISTENTE);
                    } else {
                        if (tipoVendas == 1 || tipoVendas == 2) {
                            if (VendaProfissionalActivity.parametrosAndroid.getNaoPedirSenhaVendaProfissional() != 0) {
                                gravaDados();
                            } else {
                                focusSenhaProfissional();
                            }
                        } else if (tipoVendas == 3) {
                            if ((parametrosAndroid.getNaoPedirSenhaUsoInterno() != 0) || (VendaProfissionalActivity.parametrosAndroid.getNaoPedirSenhaVendaProfissional() != 0)) {
                                gravaDados();
                            } else {
                                focusSenhaProfissional();
                            }
                        }
                    }
                }
            } else if (edtValorAssistente.isFocused()) { // Edt Valor Assistente
                // For product and internal use, the password route passes through
                // setfocusAssistente, which also validates and formats the entered value; the
                // direct gravaDados route skips that formatting. Type 2 does nothing here.
                if (tipoVendas == 1) {
                    if (VendaProfissionalActivity.parametrosAndroid.getNaoPedirSenhaVendaProfissional() == 0) {
                        setfocusAssistente();
                    } else {
                        gravaDados();
                    }
                } else if (tipoVendas == 3) {
                    if (parametrosAndroid.getNaoPedirSenhaUsoInterno() == 0) {
                        setfocusAssistente();
                    } else {
                        gravaDados();
                    }
                }
            } else if (edtSenhaProfissional.isFocused()) { // Edt senha profissional
                // The loaded professional's stored password is compared with the trimmed text. On
                // a match, the assistant password follows when an assistant was entered; otherwise
                // the sale goes to confirmation. A mismatch clears the field and asks again.
                if (profissional.getSenha().toString().equals(edtSenhaProfissional.getText().toString().trim())) {
                    if (habilitarSenhaAssistente) {
                        edtSenhaAssistente.setFocusableInTouchMode(true);
                        edtSenhaAssistente.requestFocus();
                        edtSenhaProfissional.hasFocus();
                        edtSenhaProfissional.setFocusableInTouchMode(false);
                        selectTextView(txSenhaAssistente);
                    } else {
                        if (edtAssistente.getText().toString().length() > 0) {
                            focusSenhaAssistente();
                        } else {
                            gravaDados();
                        }
                    }
                } else {
                    ShowMensagem.showMessage("Atenção!", "Senha digitada inválida", this);
                    focusSenhaProfissional();
                }
            } else if (edtSenhaAssistente.isFocused()) { // Edt senha assistente
                // The professional field is made touch-focusable again first, so the form can
                // return to it after the sale or a cancel.
                edtProfissional.setFocusableInTouchMode(true);
                edtSenhaAssistente.hasFocus();
                edtSenhaAssistente.setFocusableInTouchMode(false);
                // Only an exact match with the assistant's stored password reaches confirmation;
                // otherwise the field is cleared and refocused for another try.
                if (assistente.getSenha().equals(edtSenhaAssistente.getText().toString().trim())) {
                    gravaDados();
                    edtSenhaAssistente.hasFocus();
                    edtSenhaAssistente.setFocusableInTouchMode(false);
                } else {
                    ShowMensagem.showMessage("Atenção!", "Senha digitada inválida", this);
                    edtSenhaAssistente.setText("");
                    edtSenhaAssistente.setFocusableInTouchMode(true);
                    edtSenhaAssistente.requestFocus();
                    selectTextView(txSenhaAssistente);
                }
            }
        }
    }
    
    /**
     * Moves focus into the hidden auxiliary field that stands for the type selector. It switches
     * the keypad to numbers with letters off, highlights the selector and stops touch from
     * refocusing the professional field.
     */
    private void focusSPTipo() {
        keyboard.buttonDisable(enabledBt);
        keyboard.troggleKeyboard(R.id.bt_num);
        keyboard.enableBtLetras(false);
        spTipoVendas.setBackgroundResource(R.drawable.bar_accent);
        edtAuxiliar.setFocusableInTouchMode(true);
        edtAuxiliar.requestFocus();
        edtProfissional.hasFocus();
        edtProfissional.setFocusableInTouchMode(false);
        selectTextView(null);
    }

    /**
     * Clearing the field first means every retry, including after a wrong password, starts empty.
     */
    private void focusSenhaProfissional() {
        edtSenhaProfissional.setText("");
        edtSenhaProfissional.setFocusableInTouchMode(true);
        edtSenhaProfissional.requestFocus();
        keyboard.enableBtLetras(true);
        selectTextView(txSenhaProfissional);
    }

    /**
     * The label and field are enabled here because habilitaComponente always leaves the assistant
     * password disabled.
     */
    private void focusSenhaAssistente() {
        txSenhaAssistente.setEnabled(true);
        edtSenhaAssistente.setEnabled(true);
        edtSenhaAssistente.setText("");
        edtSenhaAssistente.setFocusableInTouchMode(true);
        edtSenhaAssistente.requestFocus();
        selectTextView(txSenhaAssistente);
    }

    /**
     * Runs synchronously on the UI thread behind a non-cancelable progress dialog. It has two
     * independent blocks: the professional block runs when isProfissional is set and the field has
     * text, and the assistant block runs whenever the assistant field has text. A found record is
     * shown as "code - name" and focus moves on. An exception dismisses the dialog and posts a
     * toast with the exception text.
     */
    @SuppressLint("NewApi")
    private void pesquisaProfAssis(final String codigo, boolean isProfissional) {
        dialog = ProgressDialog.show(this, "Aguarde...", "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCancelable(false);

        try {
            // Collects the "code - name" display text, for example "12 - Ana"; if it is still
            // empty at the end, the lookup found nothing usable.
            String profissionalBKP = "";

            if (isProfissional && edtProfissional.getText().toString().length() > 0) {
                if (carregaDadosProfissionais == null) {
                    carregaDadosProfissionais = new CarregaDadosProfissionais(this);
                }
                // The code is queried with a second argument of 0 and the "Codigo" key.
                profissional = carregaDadosProfissionais.getProfissionalDados(codigo, 0, "Codigo");

                if (profissional == null) {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                    edtProfissional.setText("");
                    edtProfissional.setFocusableInTouchMode(true);
                    edtProfissional.requestFocus();
                } else {
                    if (profissional.getNome() != "") {
                        profissionalBKP = codigo + " - " + profissional.getNome();
                        if (isProfissional) {
                            edtProfissional.setText(profissionalBKP);
                            senhaProfissionalPubl = profissional.getSenha().toString();
                            focusSPTipo();
                        } else {
                            edtProfissional.setText(profissionalBKP);
                            senhaAssistentePubl = profissional.getSenha().toString();
                            focusValorAssistente();
                        }
                        Log.i("Passou", "Senha carregada.");
                    } else {
                        ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                        edtProfissional.setText("");
                        edtProfissional.setFocusableInTouchMode(true);
                        edtProfissional.requestFocus();
                    }
                }
            }

            if (edtAssistente.getText().toString().length() > 0) {
                if (carregaDadosAssistentes == null) {
                    carregaDadosAssistentes = new CarregaDadosProfissionais(this);
                }

                // For product and internal use, the assistant is looked up by code alone. For a
                // service, the current service's code is passed too, so servico must already be
                // loaded from the item step.
                if (tipoVendas == 1 || tipoVendas == 3) {
                    assistente = carregaDadosAssistentes.getProfissionalDados(codigo, 0, "Codigo");
                }

                if (tipoVendas == 2) {
                    assistente = carregaDadosAssistentes.getProfissionalDados(codigo, servico.getCodigo(), "Codigo");
                }

                if (assistente == null) {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                    edtAssistente.setText("");
                    edtAssistente.setFocusableInTouchMode(true);
                    edtAssistente.requestFocus();
                } else {
                    if (assistente.getNome() != "") {
                        profissionalBKP = codigo + " - " + assistente.getNome();
                        // For an assistant lookup, the field shows "code - name", the password is
                        // kept and focus moves to the assistant value.
                        if (isProfissional) {
                            edtAssistente.setText(profissionalBKP);
                            senhaProfissionalPubl = assistente.getSenha().toString();
                            focusSPTipo();
                        } else {
                            edtAssistente.setText(profissionalBKP);
                            senhaAssistentePubl = assistente.getSenha().toString();
                            focusValorAssistente();
                        }
                        Log.i("Passou", "Senha carregada.");
                    } else {
                        ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                        edtAssistente.setText("");
                        edtAssistente.setFocusableInTouchMode(true);
                        edtAssistente.requestFocus();
                    }
                }
            }

            // When nothing was found, the message and focus reset go to the professional or the
            // assistant field according to isProfissional.
            if (profissionalBKP.equals(" - ") || profissionalBKP.equals("")) {
                if (isProfissional) {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                    focusProfissional();
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistentenaolocalizado, this);
                    focusAssistente();
                }
            }
            // finalizaDialogo posts the dismiss to the handler, so the dialog closes after this
            // method returns.
            finalizaDialogo(false, "");
        } catch (final Exception e) {
            dialog.dismiss();
            finalizaDialogo(true, e.toString());
        }
    }

    /**
     * The code is the text before the first "-" and is passed as both of the first two lookup
     * arguments with "Sim". When the setting BloqueiaClienteSemRegistroEntrada is 1,
     * verificaIDCliente must return that same code: typed "57" passes if it returns 57 and is
     * rejected if it returns 0. On success the field shows "57 - name" and focus moves to the
     * assistant.
     */
    private void pesquisarClientes() {
        dialog = ProgressDialog.show(this, "Aguarde...", "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCancelable(false);

        if (carregaDadosCliente == null) {
            carregaDadosCliente = new CarregaDadosClientes(this);
        }

        try {
            String cliente1 = edtClientes.getText().toString();
            String code[] = cliente1.split("-");
            cliente = carregaDadosCliente.getClienteDados(code[0], code[0], "Sim");

            if (VendaProfissionalActivity.cliente == null) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                edtClientes.setText("");
                edtClientes.setFocusableInTouchMode(true);
                edtClientes.requestFocus();
            } else {
                if (VendaProfissionalActivity.cliente.getNome() != "") {
                    if (VendaProfissionalActivity.parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 1) {
                        // Only digit-only text reaches this method from setFocusEdit, so parseInt
                        // gets a plain number here.
                        int codigoCliente = Integer.parseInt(code[0]);
                        codigoCliente = verificaIDCliente(codigoCliente);
                        if (codigoCliente != Integer.parseInt(code[0])) {
                            ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientesemregentrada, this);
                            edtClientes.setText("");
                            edtClientes.setFocusableInTouchMode(true);
                            edtClientes.requestFocus();
                        } else {
                            edtAssistente.setFocusableInTouchMode(true);
                            edtAssistente.requestFocus();
                            edtClientes.hasFocus();
                            edtClientes.setFocusableInTouchMode(false);
                            edtClientes.setText(cliente1 + " - " + VendaProfissionalActivity.cliente.getNome());
                        }
                    } else {
                    	edtAssistente.setFocusableInTouchMode(true);
                        edtAssistente.requestFocus();
                        edtClientes.hasFocus();
                        edtClientes.setFocusableInTouchMode(false);
                        edtClientes.setText(cliente1 + " - " + cliente.getNome());
                    }
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                    edtClientes.setText("");
                    edtClientes.setFocusableInTouchMode(true);
                    edtClientes.requestFocus();
                }
            }

            finalizaDialogo(false, "");

        } catch (final Exception e) {
            dialog.dismiss();
            finalizaDialogo(true, e.toString());
        }
    }

    /**
     * dialogo controls whether a progress dialog is shown and whether the field is rewritten as
     * "code - name". The service is looked up by the item text and the professional's code. The
     * unit price and total become the service's professional price, and focus moves to the
     * quantity.
     */
    @SuppressLint("NewApi")
    public void pesquisaDadosServico(final String codigo, final boolean dialogo) {
        if (dialogo) {
            dialog = ProgressDialog.show(this, "Aguarde...", "Pesquisando registros.", false, true);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setCancelable(false);
        }

        if (carregaDadosServicos == null) {
            carregaDadosServicos = new CarregaDadosServicos(this);
        }

        try {
            String nomeServico = edtItem.getText().toString();
            // Splitting "12 - Ana" on " - " leaves the professional's code "12" at index 0.
            String[] nomeProfissional = edtProfissional.getText().toString().split(" - ");

            if (carregaDadosValor == null) {
                carregaDadosValor = new CarregaDadosValor(this);
            }

            servico = carregaDadosServicos.getServicoDados(nomeServico, String.valueOf(nomeProfissional[0].trim()));

            String servicoBkp = "";
            if (servico == null) {
                ShowMensagem.showMessage("Atenção!", "Serviço não encontrado", this);
                edtItem.setText("");
                edtItem.setFocusableInTouchMode(true);
                edtItem.requestFocus();
            } else {
                if (servico.getNome() != "") {
                    Log.i("Debugando:", "Estou aqui.");
                    if (dialogo) {
                        Log.i("Debugando:", "Estou aqui 1.");
                        servicoBkp = servico.getCodigo() + " - " + servico.getNome();
                        edtItem.setText(servicoBkp);
                    }
                    Log.i("Debugando:", "Estou aqui 2.");
                    tvValorUnitario.setText(String.format("R$ %.2f", servico.getPrecoProfissional()));
                    vlUnitario = servico.getPrecoProfissional();
                    vlValorTotal = servico.getPrecoProfissional();
                    tvTotalEstoqueProduto.setVisibility(View.VISIBLE);
                    Log.i("Debugando:", "Estou aqui 3.");
                    focusQuantidade();
                    Log.i("Debugando:", "Estou aqui 4.");
                } else {
                    ShowMensagem.showMessage("Atenção!", "Serviço não encontrado", this);
                    edtItem.setText("");
                    edtItem.setFocusableInTouchMode(true);
                    edtItem.requestFocus();
                }
            }
            // With dialogo set, an empty display text means no service was shown, so the not-found
            // message is given and the item field is reset.
            if (servicoBkp.equals(" - ") || (servicoBkp.equals("") && dialogo)) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_serviconaolocalizado, this);
                focusItem();
            }
            Log.i("Debugando:", "Estou aqui 5.");
            if (dialogo) {
                finalizaDialogo(false, "");
            }
        } catch (final Exception e) {
            dialog.dismiss();
            finalizaDialogo(true, e.toString());
        }
    }

    /**
     * Unlike the service lookup, this method opens no progress dialog. semPreco marks an
     * internal-use query with "Sim" and then forces the unit price and total to zero, for example
     * 12.50 becomes R$ 0.00. The stock quantity is shown with two decimals and focus moves to the
     * quantity.
     */
    @SuppressLint("NewApi")
    public void pesquisaDadosProduto(final String codigo, final boolean dialogo, final boolean semPreco) {
        if (carregaDadosProdutos == null) {
            carregaDadosProdutos = new CarregaDadosProdutos(this);
        }

        try {
            String nomeProduto = edtItem.getText().toString();

            String usoInternoBool = "Nao";
            if (semPreco) {
                usoInternoBool = "Sim";
            }

            produto = carregaDadosProdutos.getProdutoDados(nomeProduto, usoInternoBool);

            String produtoBkp = "";
            if (produto == null) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                edtItem.setText("");
                edtItem.setFocusableInTouchMode(true);
                edtItem.requestFocus();
            } else {
                if (produto.getNome() != "") {
                    if (dialogo) {
                        produtoBkp = produto.getCodigo() + " - " + produto.getNome();
                        edtItem.setText(produtoBkp);
                    }
                    // String.format uses the default locale, so the decimal separator follows the
                    // device; the send step replaces commas with dots before parsing.
                    tvValorUnitario.setText(String.format("R$ %.2f", produto.getPrecoProfissional()));
                    vlUnitario = produto.getPrecoProfissional();
                    vlValorTotal = produto.getPrecoProfissional();
                    tvTotalEstoqueProduto.setText(String.format("%.2f", produto.getQuantidadeEstoque()));
                    if (semPreco) {
                        tvValorUnitario.setText(String.format("R$ %.2f", 0.0));
                        vlUnitario = 0;
                        vlValorTotal = 0;
                    }

                    focusQuantidade();
                    if (produtoBkp.equals(" - ") || (produtoBkp.equals("") && dialogo)) {
                        ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                        focusItem();
                    }
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                    edtItem.setText("");
                    edtItem.setFocusableInTouchMode(true);
                    edtItem.requestFocus();
                }
            }
        } catch (final Exception e) {
            dialog.dismiss();
            finalizaDialogo(true, e.toString());
        }
    }

    /**
     * Clears the item-level fields and disables their inputs, but keeps the professional and
     * returns focus to the type selector so another item can be entered for the same professional.
     * Static lookup results stay until the next lookup overwrites them.
     */
    private void fazMultiVendas() {
        keyboard.buttonEnable();
        keyboard.enableBtLetras(true);
        arrumarBordaTipoItem();
        focusSPTipo();
        edtItem.setText("");
        edtQuantidade.setText("");
        edtClientes.setText("");
        edtAssistente.setText("");
        edtValorAssistente.setText("");
        edtSenhaProfissional.setText("");
        edtSenhaAssistente.setText("");
        tvValorUnitario.setText("R$ 0,00");
        tvValorTotal.setText("R$ 0,00");
        tvTotalEstoqueProduto.setText("0,00");
        habilitaComponente(false, false, false, false);
        edtItem.setEnabled(false);
        edtQuantidade.setEnabled(false);
        edtClientes.setEnabled(false);
        edtAssistente.setEnabled(false);
        edtValorAssistente.setEnabled(false);
        edtSenhaAssistente.setEnabled(false);
    }

    /**
     * Asks for confirmation. Yes runs the required-field check and then the send; cancel clears
     * the whole form, professional included.
     */
    public void gravaDados() {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Atenção!");
        alerta.setMessage(R.string.msg_confirmacaoinserir);
        alerta.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (verificaCampos()) {
                    enviaVendaProfissional();
                }
            }
        });

        alerta.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelarDadosTela();
            }
        });

        alerta.create().show();
    }

    /**
     * Parses the displayed texts into the values the server expects and sends them on a background
     * task. Only onSuccess resets the form, so onError keeps the entries on screen.
     */
    @SuppressLint("SimpleDateFormat")
    protected void enviaVendaProfissional() {
        try {
            DateFormat formatado = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            Calendar data = Calendar.getInstance();

            String dataFormatada = formatado.format(data.getTime());

            // Professional and item are split on " - " into code and name. Index 1 is read later,
            // so text without " - " makes the background work fail and reach onError.
            String[] profissionalArray = edtProfissional.getText().toString().trim().split(" - ");
            String[] itemAray = edtItem.getText().toString().trim().split(" - ");
            String[] clienteArray;
            String[] assistenteArray;

            // Client text is split on "/" when it contains one, otherwise on "-"; the first piece
            // is the code, so "57 - Maria" gives "57 ", which is trimmed before parsing.
            String clienteBkp = edtClientes.getText().toString().trim();
            if (clienteBkp.indexOf("/") < 0) {
                clienteArray = edtClientes.getText().toString().trim().split("-");
            } else {
                clienteArray = edtClientes.getText().toString().trim().split("/");
            }

            if (tipoVendas == 1 || tipoVendas == 2) {
                assistenteArray = edtAssistente.getText().toString().trim().split(" - ");
            } else {
                assistenteArray = edtAssistente.getText().toString().trim().split(" - ");
            }

            ConverteValoresReais converteValorReal = new ConverteValoresReais();
            // The displayed amounts pass through ConverteValoresReais, then commas become dots so
            // Double.parseDouble accepts them.
            String vlUnitarioBkp = converteValorReal.convertereturnValueReal(tvValorUnitario.getText().toString().trim()).replace(",", ".");
            String vlTotalBkp = converteValorReal.convertereturnValueReal(tvValorTotal.getText().toString().trim()).replace(",", ".");

            double quantidadeDecimal = Double.parseDouble(edtQuantidade.getText().toString().trim().replace(",", "."));
            // The local record gets the quantity cut to an int, so 1.5 becomes 1, while the server
            // receives the decimal quantity read again in the background.
            int quantidade = (int) quantidadeDecimal;
            double vlUnitario = Double.parseDouble(vlUnitarioBkp);
            double vlTotal = Double.parseDouble(vlTotalBkp);

            String vlUnitarioBKP_DB = String.valueOf(vlUnitario);
            // The total sent is recomputed as quantity times unit price, for example 2 × 30.0
            // gives "60.0", rather than taken from the displayed total.
            String vlTotalBKP_DB = String.valueOf(quantidadeDecimal * vlUnitario);
            // A blank assistant value is sent as "0.00".
            String vlAssistenteBKP = "0.00";

            if (!edtValorAssistente.getText().toString().trim().equals("")) {
                vlAssistenteBKP = converteValorReal.convertereturnValueReal(edtValorAssistente.getText().toString().trim()).replace(",", ".");
            }

            String clienteBKP = clienteArray[0];

            // Blank client and assistant fields become code "0", meaning none.
            if (edtClientes.getText().toString().trim().equals("")) {
                clienteBKP = "0";
            }

            String assistenteBKP = assistenteArray[0];
            if (edtAssistente.getText().toString().trim().equals("")) {
                assistenteBKP = "0";
            }

            // Final copies let the anonymous background and completion classes capture these
            // values.
            final String finalVlAssistenteBKP = vlAssistenteBKP;
            final String finalVlUnitarioBKP_DB = vlUnitarioBKP_DB;
            final String finalVlTotalBKP_DB = vlTotalBKP_DB;
            final String finalClienteBKP = clienteBKP;
            final String finalAssistenteBKP = assistenteBKP;
            final int finalQuantidade = quantidade;
            final String[] finalProfissionalArray = profissionalArray;
            final String[] finalItemArray = itemAray;

            // The names are encoded in the platform default charset and those bytes are then
            // decoded as ISO-8859-1 before sending. The codes are parsed to int, and the assistant
            // value is passed as text.
            Tasks.executeInBackground(VendaProfissionalActivity.this, new BackgroundWork<Object>() {
                @Override
                public Object doInBackground() throws UnsupportedEncodingException {
                    if (carregaDadosVendaProfissional == null) {
                        carregaDadosVendaProfissional = new CarregaDadosVendaProfissional(VendaProfissionalActivity.this);
                    }
                    vlQuantidade = Double.parseDouble(edtQuantidade.getText().toString().replace(",", "."));

                    itemVendaProfissional = carregaDadosVendaProfissional
                            .getVendaDados("AZComanda",
                                    Integer.parseInt(finalProfissionalArray[0].trim()),
                                    new String(finalProfissionalArray[1].getBytes(), "ISO-8859-1"),
                                    tipoVendas,
                                    Integer.parseInt(finalItemArray[0].trim()),
                                    new String(finalItemArray[1].getBytes(), "ISO-8859-1"),
                                    Double.parseDouble(finalVlUnitarioBKP_DB.trim()),
                                    vlQuantidade,
                                    Double.parseDouble(finalVlTotalBKP_DB.trim()),
                                    Integer.parseInt(finalAssistenteBKP.trim()),
                                    finalVlAssistenteBKP.trim(),
                                    Integer.parseInt(finalClienteBKP.trim()));

                    return itemVendaProfissional;
                }
            }, new Completion<Object>() {
                // Builds a local sale record from the static lookups and the final values for the
                // sale event. The multi-entry setting 1 keeps the professional for another item;
                // any other value clears the whole form.
                @Override
                public void onSuccess(Context context, Object result) {
                    ItemVendaProfissional item = new ItemVendaProfissional();
                    item.setProfissional(profissional);
                    item.setAssistente(assistente);
                    item.setCliente(cliente);
                    item.setTipoVenda(tipoVendas);
                    item.setTipoItem(tipoVendas);
                    item.setProduto(produto);
                    item.setServico(servico);
                    item.setValorAssistente(Double.valueOf(finalVlAssistenteBKP));
                    item.setQuantidade(finalQuantidade);
                    item.setPrecoUnitario(Double.valueOf(finalVlUnitarioBKP_DB));
                    item.setTotal(Double.valueOf(finalVlTotalBKP_DB));

                    eventVendaDados("sale_professional", item);

                    if (VendaProfissionalActivity.parametrosAndroid.getMultiLancamentoVendaProfissional() == 1) {
                        fazMultiVendas();
                    } else {
                        cancelarDadosTela();
                    }
                }

                @Override
                public void onError(Context context, Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // This runs as soon as the task is queued, or after a caught exception, not when the send
        // finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtProfissional.getWindowToken(), 0);
    }

    /**
     * The assistant value is numeric, so the keypad switches to numbers with letters off.
     */
    private void focusValorAssistente() {
        keyboard.troggleKeyboard(R.id.bt_num);
        keyboard.enableBtLetras(false);
        edtValorAssistente.setEnabled(true);
        edtValorAssistente.setFocusableInTouchMode(true);
        edtValorAssistente.requestFocus();
        txValorAssistente.setEnabled(true);
        selectTextView(txValorAssistente);
    }

    /**
     * Returns the code of the client found for the given code, or 0 when the lookup returns null,
     * because toString on null throws inside the try. carregaDadosCliente must already exist;
     * pesquisarClientes creates it before calling this.
     */
    public int verificaIDCliente(int codigo) {
        int codigoCliente = 0;
        Cliente clientes = carregaDadosCliente.getClienteDados(String.valueOf(codigo), String.valueOf(codigo), "Sim");
        try {
            if (clientes.toString() != null) {
                codigoCliente = clientes.getCodigo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codigoCliente;
    }

    /**
     * Parses the entered value, treating blank as 0.00 and a comma as a dot. With a total of
     * 60.00, an entry of 70 is rejected and the field is cleared and refocused, while 15 is
     * rewritten as "R$ 15.00" with the locale's separator.
     */
    private void mudaValorAssistenteReal() {
        String vlAssistente = edtValorAssistente.getText().toString().replace(",", ".");
        vlAssistente = edtValorAssistente.getText().toString().trim().equals("") ? "0.00" : vlAssistente;
        double vlAssBKP = Double.parseDouble(vlAssistente);
        if (vlAssBKP > vlValorTotal) {
            ShowMensagem.showMessage("Atenção!", "O Valor destinado ao assistente não pode ser superior ao valor total !", this);            
            edtValorAssistente.setText("");
            edtValorAssistente.setFocusableInTouchMode(true);
            edtValorAssistente.requestFocus();
        } else {
            edtValorAssistente.setText(String.format("R$ %.2f", vlAssBKP));            
        }
    }

    /**
     * Focus is requested on the professional password before mudaValorAssistenteReal runs. If the
     * value is rejected, that method requests focus back on the value field last, so the user
     * stays there.
     */
    private void setfocusAssistente() {
        edtSenhaProfissional.setFocusableInTouchMode(true);
        edtSenhaProfissional.setEnabled(true);
        edtSenhaProfissional.requestFocus();
        mudaValorAssistenteReal();
        edtValorAssistente.hasFocus();
        edtValorAssistente.setFocusableInTouchMode(false);
        selectTextView(txSenhaProfissional);
    }

    private void arrumarBordaTipoItem() {        
        // 0x00000000 is fully transparent in ARGB, which removes the highlight from the selector
        // and the three type labels.
        spTipoVendas.setBackgroundColor(0x00000000);
        txtProduto.setBackgroundColor(0x00000000);
        txtServico.setBackgroundColor(0x00000000);
        txtPacote.setBackgroundColor(0x00000000);
    }

    private void focusProfissional() {
        arrumarBordaTipoItem();
        edtProfissional.setText("");
        edtProfissional.setFocusableInTouchMode(true);
        edtProfissional.requestFocus();
    }

    private void focusItem() {
        edtItem.setText("");
        edtItem.setFocusableInTouchMode(true);
        edtItem.requestFocus();
    }

    private void focusQuantidade() {
        edtQuantidade.setFocusableInTouchMode(true);
        edtQuantidade.requestFocus();
        keyboard.troggleKeyboard(R.id.bt_num);
        keyboard.enableBtLetras(false);
    }

    private void focusAssistente() {
        edtAssistente.setText("");
        edtAssistente.setFocusableInTouchMode(true);
        edtAssistente.requestFocus();
    }

    /**
     * Returns the form to its starting state, clearing the professional too, unlike
     * fazMultiVendas, and puts focus on the professional field.
     */
    private void cancelarDadosTela() {
        keyboard.buttonEnable();
        keyboard.enableBtLetras(true);
        arrumarBordaTipoItem();
        edtProfissional.setText("");
        edtProfissional.setFocusableInTouchMode(true);
        edtProfissional.requestFocus();
        edtItem.setText("");
        edtQuantidade.setText("");
        edtClientes.setText("");
        edtAssistente.setText("");
        edtValorAssistente.setText("");
        edtSenhaProfissional.setText("");
        edtSenhaAssistente.setText("");
        tvValorUnitario.setText("R$ 0,00");
        tvValorTotal.setText("R$ 0,00");
        tvTotalEstoqueProduto.setText("0,00");
        habilitaComponente(false, false, false, false);
        edtItem.setEnabled(false);
        edtQuantidade.setEnabled(false);
        edtClientes.setEnabled(false);
        edtAssistente.setEnabled(false);
        edtValorAssistente.setEnabled(false);
        edtSenhaAssistente.setEnabled(false);
    }

    /**
     * Letters are enabled so the item can be searched by part of its name as well as by code.
     */
    private void entraFocusItem() {
        edtItem.setEnabled(true);
        edtItem.setFocusableInTouchMode(true);
        edtItem.requestFocus();
        keyboard.buttonEnable();
        keyboard.enableBtLetras(true);
    }

    /**
     * value1 controls the client field and label, value2 the assistant value, and the last two the
     * professional and assistant passwords. Choosing product, for example, passes true, false,
     * true, false.
     */
    private void habilitaComponente(boolean value1, boolean value2, boolean habilitarSenha, boolean habilitarSenhaAss) {
        edtClientes.setEnabled(value1);
        txCliente.setEnabled(value1);
        edtValorAssistente.setEnabled(value2);
        txValorAssistente.setEnabled(value2);
        txSenhaProfissional.setEnabled(habilitarSenha);
        txSenhaAssistente.setEnabled(habilitarSenhaAss);
        edtSenhaProfissional.setEnabled(habilitarSenha);
        edtSenhaAssistente.setEnabled(habilitarSenhaAss);
    }

    /**
     * The handler was created on the UI thread when the activity was built, so the runnable runs
     * there after the current call returns. true shows msg as a toast; false dismisses the shared
     * dialog.
     */
    private void finalizaDialogo(final boolean mensagem, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mensagem) {
                    Toast.makeText(VendaProfissionalActivity.this, msg, Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void updateAuxiliar(View v) {
        // The type is only taken while the hidden auxiliary field has focus, so presses at other
        // steps are ignored. Product and internal use enable the client field; service does not.
        if (edtAuxiliar.isFocused()) {
            if (v.getId() == R.id.bt_1 || v.getId() == R.id.txtServicoProf) {
                tipoVendas = 2;
                habilitaComponente(false, false, true, false);
                highlightView(txtServico, txtProduto, txtPacote, spTipoVendas);                
                entraFocusItem();
                clienteHabilitado = false;
            } else if (v.getId() == R.id.bt_2 || v.getId() == R.id.txtProdutoProf) {
                tipoVendas = 1;
                habilitaComponente(true, false, true, false);
                highlightView(txtProduto, txtServico, txtPacote, spTipoVendas);
                entraFocusItem();
                clienteHabilitado = true;
            } else if (v.getId() == R.id.bt_3 || v.getId() == R.id.txtUsoInterno) {
                tipoVendas = 3;
                habilitaComponente(true, false, true, false);
                highlightView(txtPacote, txtProduto, txtServico, spTipoVendas);
                entraFocusItem();
                clienteHabilitado = true;
            }
        }
    }

    @Override
    public void cancelarDadosTela(View v) {
        cancelarDadosTela();
    }

    /**
     * idmanager is the code given to Alerta.mostrarAtencao: 1 comes with the welcome alert from
     * conexaoDados, 11 and 12 from verificaCampos, and 20 from the permission check, which closes
     * the screen.
     */
    @Override
    public void retornoDialago(int idmanager, int msg) {
        switch (idmanager) {
            case 1:
                edtQuantidade.setText("");
                edtQuantidade.setFocusableInTouchMode(true);
                edtQuantidade.requestFocus();
                break;
            case 11: //Campo Profissional não preenchido
                edtProfissional.requestFocus();
                break;
            case 12: //Campo Item não preenchido
                edtItem.requestFocus();
                break;
            case 20: //Usuário sem permissão
                finish();
                break;
            case 21:
                finish();
                break;
        }
    }


    /**
     * The two texts are trimmed in place first, so spaces alone count as empty. Only the
     * professional and the item are required; each failure alerts with the code that
     * retornoDialago uses to refocus that field.
     */
    private boolean verificaCampos() {
        edtProfissional.setText(edtProfissional.getText().toString().trim());
        edtItem.setText(edtItem.getText().toString().trim());

        if (edtProfissional.getText().toString().equals("")) {            
            Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo) + " Profissional", 11, false);
            return false;
        } else {
            if (edtItem.getText().toString().equals("")) {
                Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo) + " Item", 12, false);
                return false;
            }
            return true;
        }
    }

    /**
     * Fetches the settings synchronously. If venda profissional is not permitted (flag 0), the
     * alert with code 20 leads retornoDialago to finish the activity, and the loading indicator is
     * turned off. Errors are only printed.
     */
    public void verificaPermissaoAZComanda() {
        if (carregaDadosParametrosAndroid == null) {
            carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
        }
        try {
            parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            if (parametrosAndroid.getPermitirVendaProfissional() == 0) {
                Alerta.mostrarAtencao(this, getString(R.string.msg_usuariosempermissao), 20, false);
                carregando(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
