package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.AppLinks;

import br.com.valridex.azcomanda.R;
import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProdutos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.carregadados.CarregaDadosServicos;
import br.com.valridex.azcomanda.carregadados.CarregaDadosValor;
import br.com.valridex.azcomanda.carregadados.CarregaDadosVendaCliente;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.Pacote;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azcomanda.pojo.Profissional;
import br.com.valridex.azcomanda.pojo.Servico;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.ConverteValoresReais;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Builds on BaseActivity, whose keyboard, focusedEditText, currentActivity, highlightView and
 * event helpers are used here; initScreen, setFocusEdit, updateAuxiliar, retornoDialago and
 * cancelarDadosTela(View) are the overrides this screen supplies.
 */
public class VendaClienteActivity extends BaseActivity {

    public static final String NUMERO = "#,##0.00; -#,##0.00";
    public static final String REAL = "R$ #,##0.00;R$ -#,##0.00";
    public static final String PORCENTAGEM = "#,##0.00'%';-#,##0.00'%'";
    /**
     * Static view references bound in initScreen. Methods here reach them both as
     * VendaClienteActivity.x and as this.x, which name the same static field, so both spellings
     * affect the same view.
     */
    public static EditText edtCliente, edtProfissional, edtAuxiliar, edtItem, edtQuantidade, edtDesconto,
            edtAjuste, edtAssistente, edtAuxAssistente;
    public static TextView tvValorUnitario, tvValorUniDesconto, tvTotalEstoqueProduto, tvValorTotal;
    public static LinearLayout dadosProfissional, spTipoVendas, dadosAssistente;
    /**
     * Selections of the line being built. They are static, so they survive a recreated activity,
     * which onRestoreInstanceState relies on. Background lookups assign them before their
     * completions run, and onActivityResult reads them after a list screen returns instead of
     * reading the result intent.
     */
    public static Cliente cliente;
    public static Profissional profissional;
    public static Produto produto;
    public static Servico servico;
    public static Pacote pacote;
    public static Profissional assistente;
    /**
     * Price record of the current item from CarregaDadosValor: it supplies the list price, the
     * discounted price and the per-unit maximum discount, and saveSale sends its list price with
     * the sale.
     */
    public static ItemVendaCliente itemVendaCliente;
    /**
     * Loaded in onCreate and loaded again each time the client field is confirmed; many steps read
     * it without a null check, so the quantity, discount and assistant steps depend on it being
     * loaded by then.
     */
    public static ParametrosAndroid parametrosAndroid;
    /**
     * creditosPacote is parsed with Integer.parseInt as the credit limit when a package quantity
     * is confirmed, so it must hold a whole number by then; codigoCompra and codigoSessao are
     * filled by creditosUtilizados and sent with a package sale.
     */
    public static String codigoPacote, creditosPacote, codigoCompra, codigoSessao;
    private static final Locale LOCAL = new Locale("pt", "BR");
    private TextView txtValoresX, txtValoresY, txDesconto, txAjuste;
    /**
     * Sale type labels; highlightView marks the chosen one against the other two, and
     * cancelarDadosTela clears their background.
     */
    private static TextView txtProduto, txtServico, txtPacote;
    private LinearLayout dadosCliente, dadosItem, dadosQuantidade, dadosDesconto, dadosAjuste;
    /**
     * vlUnitario is the unit price in force, vlValorTotal is the line total shown in tvValorTotal,
     * and vlUnitarioSemAjuste is the unit price captured just before a percent adjustment, which
     * saveSale uses to turn the percentage into an amount.
     */
    public static double vlUnitario = 0, vlUnitarioSemAjuste, vlValorTotal = 0;
    /**
     * Values from the quantity, discount and adjustment steps, parsed after a comma is turned into
     * a dot, so "2,5" becomes 2.5.
     */
    private double vlQuantidade, vlDesconto, vlAjuste;
    /**
     * Sim/Nao flags sent with the sale; saveSale sets them from the item before sending and its
     * completion empties them again.
     */
    private String aceitaDesconto, aceitaAjuste;
    /**
     * 1 in percent mode and 2 in reais mode, set when the parameters load in onCreate. saveSale
     * uses it to pick the number out of the formatted discount and adjustment text; with 0 both
     * are sent as zero.
     */
    private int retiraChar;
    /**
     * 1 product, 2 service, 3 package, set by selectTipoVenda or updateAuxiliar; 0 after a reset,
     * which no item branch of setFocusEdit handles.
     */
    private static int tipoVendas;
    private ScrollView svContent;
    /**
     * Request codes for the list screens; onActivityResult also handles 2020 for the signature
     * screen and 9980 for a scan result.
     */
    private final int LISTA_CLIENTES = 1, LISTA_PROFISSIONAIS = 2, LISTA_ITENS_SERVICOS = 3,
            LISTA_ITENS = 4, LISTA_PACOTES = 5, LISTA_ASSISTENTE = 6;
    /**
     * The three keys that updateAuxiliar maps to product, service and package; mudaFocusAuxiliar
     * passes them to keyboard.buttonDisable when the sale type step starts.
     */
    private final int[] enabledBt = {R.id.bt_1, R.id.bt_2, R.id.bt_3};
    /**
     * recebeValorMaximo is set when an agreement discount exceeds the item's maximum, and then
     * calculaDescontoMaximo keeps vlMaximoDescontoReal as it is; msgEstoque records whether the
     * last stock check found negative stock.
     */
    private boolean recebeValorMaximo = false, msgEstoque;
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    /**
     * vlMaximoDesconto is the per-unit maximum from the price record, and vlMaximoDescontoReal is
     * the limit a typed discount is compared with. valorJaDescontadoConvenio is the unit price
     * after an agreement discount, which somaDesconto uses as its percent base when it is above 0.
     */
    private double vlMaximoDesconto = 0, vlMaximoDescontoReal = 0, valorDescontoConvenio = 0, valorJaDescontadoConvenio = 0;
    /**
     * Set when an item is accepted and cleared by failed checks (blocked negative stock, invalid
     * quantity, too many package credits, empty item); verificaQuantidade checks it before saving
     * a product directly.
     */
    private boolean permiteGravar = false;
    private MetodosGenericos mg = new MetodosGenericos();
    /**
     * Data loaders, created on first use and reused afterwards; several are first built inside
     * background tasks.
     */
    public CarregaDadosClientes carregaDadosCliente;
    public CarregaDadosProfissionais carregaDadosAssistentes;
    public CarregaDadosProfissionais carregaDadosProfissionais;
    public CarregaDadosProdutos carregaDadosProdutos;
    public CarregaDadosServicos carregaDadosServicos;
    public CarregaDadosValor carregaDadosValor;
    public CarregaDadosVendaCliente carregaDadosVendaCliente;
    public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;

    /**
     * Rounds half up to casasDecimais places, starting from the exact binary value of the double.
     * arredondaValor(2.675, 2) gives 2.67, because 2.675 is stored as slightly less than that,
     * while arredondaValor(1.25, 1) gives 1.3 because 1.25 is exact. NaN or infinite input makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    public static double arredondaValor(double valor, int casasDecimais) {
        BigDecimal dec = new BigDecimal(valor);
        dec = dec.setScale(casasDecimais, BigDecimal.ROUND_HALF_UP);
        return dec.doubleValue();
    }

    /**
     * Fills vlMaximoDescontoReal only while it is 0, so callers reset it to 0 before calling. In
     * mode 2 (reais) the per-unit limit is multiplied by the quantity: a limit of 5 and 3 units
     * gives 15. In mode 1 (percent) the limit is the percentage itself: a limit of 10 gives 10.
     * When recebeValorMaximo is set, the value already stored is kept.
     */
    private void calculaDescontoMaximo() {
        /*VERIFICA O DESCONTO MAXIMO POSSIVEL PARA DESCONTOS*/
        if (vlMaximoDescontoReal == 0) {
            double calc = 0;
            // DescontoPorcentagem 0, or any value other than 1 and 2, matches neither branch, so
            // vlMaximoDescontoReal stays at the 0 the caller set.
            if (parametrosAndroid.getDescontoPorcentagem() == 2) {
                if (recebeValorMaximo) {
                    return;
                } else {
                    calc = vlMaximoDesconto * vlQuantidade;
                    vlMaximoDescontoReal = calc;
                }
            } else if (parametrosAndroid.getDescontoPorcentagem() == 1) {
                if (recebeValorMaximo) {
                    return;
                } else {
                    calc = vlMaximoDesconto;
                    vlMaximoDescontoReal = calc;
                }
            }
        }
    }

    /**
     * Returns the screen to its starting state for a new sale: every input is emptied, only the
     * client field stays enabled and focused, the price labels go back to zero, and all selections
     * plus the sale type are cleared. vlUnitario, vlValorTotal and parametrosAndroid are not
     * touched here.
     */
    private void cancelarDadosTela() {
        keyboard.enableBtLetras(true);
        keyboard.buttonEnable();
        // A background of 0 is transparent, which removes the highlight highlightView put on the
        // chosen sale type.
        txtServico.setBackgroundColor(0);
        txtProduto.setBackgroundColor(0);
        txtPacote.setBackgroundColor(0);
        VendaClienteActivity.edtCliente.setText("");
        VendaClienteActivity.edtCliente.setEnabled(true);
        VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
        VendaClienteActivity.edtCliente.requestFocus();
        VendaClienteActivity.edtProfissional.setText("");
        VendaClienteActivity.edtItem.setText("");
        VendaClienteActivity.edtQuantidade.setText("");
        VendaClienteActivity.edtDesconto.setText("");
        VendaClienteActivity.edtAjuste.setText("");
        VendaClienteActivity.edtAssistente.setText("");
        VendaClienteActivity.tvValorUnitario.setText("R$ 0,00");
        VendaClienteActivity.tvValorUniDesconto.setText("R$ 0,00");
        VendaClienteActivity.tvValorTotal.setText("R$ 0,00");
        VendaClienteActivity.tvTotalEstoqueProduto.setText("0,00");
        // The discount and adjustment labels are enabled again because verificaDescontoAjuste and
        // the package quantity step disable them per item.
        this.txDesconto.setEnabled(true);
        this.txAjuste.setEnabled(true);
        VendaClienteActivity.edtProfissional.setEnabled(false);
        VendaClienteActivity.edtItem.setEnabled(false);
        VendaClienteActivity.edtQuantidade.setEnabled(false);
        VendaClienteActivity.edtDesconto.setEnabled(false);
        VendaClienteActivity.edtAjuste.setEnabled(false);
        VendaClienteActivity.edtAssistente.setEnabled(false);
        // All static selections are cleared and tipoVendas returns to 0, so confirming the item
        // field does nothing until a sale type is chosen again.
        if (cliente != null)
            cliente = null;
        if (profissional != null)
            profissional = null;
        if (produto != null)
            produto = null;
        if (servico != null)
            servico = null;
        if (pacote != null)
            pacote = null;
        if (itemVendaCliente != null)
            itemVendaCliente = null;
        if (assistente != null)
            assistente = null;
        if (tipoVendas > 0)
            tipoVendas = 0;
    }

    /**
     * Copies the selected package's purchase and service codes into codigoCompra and codigoSessao,
     * which saveSale trims and parses. When this fails, for example with no package selected, the
     * exception is printed and the previous values stay.
     */
    private String creditosUtilizados() {
        try {
            codigoCompra = String.valueOf(pacote.getCodigoCompra());
            codigoSessao = String.valueOf(pacote.getCodigoServico());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Resets vlMaximoDesconto and reads the per-unit maximum from the current price record; with
     * no record it stays 0, which verificaDescontoAjuste answers by disabling both the discount
     * and the adjustment labels.
     */
    private void descontoMaximoProduto() {
        vlMaximoDesconto = 0;
        try {
            if (itemVendaCliente != null) {
                vlMaximoDesconto = itemVendaCliente.getDescontoMaximoUnitario();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The guard checks servico, while the value comes from itemVendaCliente, the record loaded by
     * pesquisarValorServico; if that record is still null, the exception is caught and
     * vlMaximoDesconto stays 0.
     */
    private void descontoMaximoServico() {
        vlMaximoDesconto = 0;
        try {
            if (servico != null) {
                vlMaximoDesconto = itemVendaCliente.getDescontoMaximoUnitario();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called once a sale type is chosen: it opens the item field and calls keyboard.buttonEnable,
     * after mudaFocusAuxiliar passed the type keys to buttonDisable.
     */
    private void entraFocusItem() {
        VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
        VendaClienteActivity.edtItem.setEnabled(true);
        VendaClienteActivity.edtItem.requestFocus();
        keyboard.buttonEnable();
    }

    /**
     * Prepares another line of the same sale after a save in multi-entry mode: client and
     * professional stay selected, every item-level field and label is cleared and disabled, and
     * focus returns to the professional field.
     */
    private void fazMultiVendas() {

        VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
        VendaClienteActivity.edtProfissional.requestFocus();
        VendaClienteActivity.edtProfissional.selectAll();
        // The field gets only the bare code, such as "15", so confirming it runs a fresh lookup by
        // code and then moves on to the sale type.
        VendaClienteActivity.edtProfissional.setText(String.valueOf(profissional.getCodigo()));

        VendaClienteActivity.edtItem.setText("");
        VendaClienteActivity.edtQuantidade.setText("");
        VendaClienteActivity.edtDesconto.setText("");
        VendaClienteActivity.edtAjuste.setText("");
        VendaClienteActivity.edtAssistente.setText("");
        VendaClienteActivity.tvValorUnitario.setText("R$ 0,00");
        VendaClienteActivity.tvValorUniDesconto.setText("R$ 0,00");
        VendaClienteActivity.tvValorTotal.setText("R$ 0,00");
        VendaClienteActivity.tvTotalEstoqueProduto.setText("0,00");

        // The client field is disabled so the kept client cannot be changed for this line; only
        // cancelarDadosTela enables it again.
        VendaClienteActivity.edtCliente.setEnabled(false);
        VendaClienteActivity.edtItem.setEnabled(false);
        VendaClienteActivity.edtQuantidade.setEnabled(false);
        VendaClienteActivity.edtDesconto.setEnabled(false);
        VendaClienteActivity.edtAjuste.setEnabled(false);
        VendaClienteActivity.edtAssistente.setEnabled(false);

        // Item selections and the price record are cleared, while cliente and profissional are
        // kept for the next line.
        if (produto != null) {
            produto = null;
        }
        if (servico != null) {
            servico = null;
        }
        if (pacote != null) {
            pacote = null;
        }
        if (itemVendaCliente != null) {
            itemVendaCliente = null;
        }
        if (assistente != null) {
            assistente = null;
        }
    }

    private void finalizaDialogo(final boolean erro, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Enables and focuses the adjustment input and enables its label again; verificaDescontoAjuste
     * relies on that when it disables the label and then calls this method.
     */
    private void focusAjuste() {
        keyboard.enableBtLetras(false);
        this.txAjuste.setEnabled(true);
        VendaClienteActivity.edtAjuste.setEnabled(true);
        VendaClienteActivity.edtAjuste.setFocusableInTouchMode(true);
        VendaClienteActivity.edtAjuste.requestFocus();
    }

    /**
     * Moves to the assistant step: discount and adjustment are disabled and made untappable, and
     * the assistant field takes focus with keyboard.enableBtLetras(true). setFocusEdit accepts
     * either a numeric code or a search text there.
     */
    private void focusAssistente() {
        keyboard.enableBtLetras(true);
        VendaClienteActivity.edtDesconto.setEnabled(false);
        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(false);
        VendaClienteActivity.edtAjuste.setEnabled(false);
        VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
        VendaClienteActivity.edtAssistente.setEnabled(true);
        VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
        VendaClienteActivity.edtAssistente.requestFocus();
    }

    /**
     * Enables and focuses the discount input; unlike focusAjuste, it leaves the discount label as
     * the caller set it.
     */
    private void focusDesconto() {
        keyboard.enableBtLetras(false);
        VendaClienteActivity.edtDesconto.setEnabled(true);
        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(true);
        VendaClienteActivity.edtDesconto.requestFocus();
    }

    private void focusItem() {
        VendaClienteActivity.edtItem.setText("");
        VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
        VendaClienteActivity.edtItem.requestFocus();
    }

    /*PARAMETROS NAO_QTD_PRODUTO / NAO_QTD_SERVICO: DIFERENTE DE 0 = NÃO PERGUNTA A QUANTIDADE*/
    private boolean naoPerguntaQuantidadeProduto() {
        // A nonzero NaoQuantidadeProduto means the quantity is not asked and 1 is used;
        // parametrosAndroid must already be loaded, because it is read without a null check.
        return parametrosAndroid.getNaoQuantidadeProduto() != 0;
    }

    private boolean naoPerguntaQuantidadeServico() {
        return parametrosAndroid.getNaoQuantidadeServico() != 0;
    }

    /**
     * Opens the quantity field. When an item is already shown and the parameters say not to ask
     * for the quantity, verificaQuantidade fills in 1 and continues at once. Products use
     * NaoQuantidadeProduto and every other type uses NaoQuantidadeServico; for a package,
     * verificaQuantidade returns without changes when a professional is loaded, so the quantity is
     * still typed.
     */
    private void focusQuantidade() {
        keyboard.enableBtLetras(false);
        VendaClienteActivity.edtQuantidade.setEnabled(true);
        VendaClienteActivity.edtQuantidade.setFocusableInTouchMode(true);
        VendaClienteActivity.edtQuantidade.requestFocus();
        keyboard.troggleKeyboard(R.id.bt_num);
        if (VendaClienteActivity.edtItem.getText().length() > 0) {
            if ((tipoVendas == 1) ? naoPerguntaQuantidadeProduto() : naoPerguntaQuantidadeServico()) {
                verificaQuantidade();
            }
        }
    }

    /**
     * Returns the loaded professional's habilidade value, or "" when no professional is loaded or
     * reading it fails.
     */
    public String habilidadesProfissionais() {
        String azTipo = "";
        try {
            VendaClienteActivity.edtProfissional.getText().toString().split("-");
            VendaClienteActivity.edtItem.getText().toString().split("-");
            if (profissional != null) {
                azTipo = profissional.getHabilidade();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return azTipo;
    }

    /*FOCUS AO SELECIONAR O TIPO DE VENDA*/
    private void mudaFocusAuxiliar() {
        keyboard.troggleKeyboard(R.id.bt_num);
        keyboard.buttonDisable(VendaClienteActivity.this.enabledBt);
        VendaClienteActivity.edtAuxiliar.setFocusableInTouchMode(true);
        VendaClienteActivity.edtAuxiliar.requestFocus();
        keyboard.troggleKeyboard(R.id.bt_num);
        keyboard.enableBtLetras(false);
        VendaClienteActivity.spTipoVendas.setBackgroundResource(R.drawable.bar_accent);
        VendaClienteActivity.edtProfissional.hasFocus();
        // The professional field can no longer take focus by touch, so a tap cannot pull the flow
        // back while the type is being chosen.
        VendaClienteActivity.edtProfissional.setFocusableInTouchMode(false);
    }

    /*FOCUS AO INFORMAR CLIENTE*/
    private void mudaFocusCliente() {
        VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
        VendaClienteActivity.edtProfissional.requestFocus();

        keyboard.enableBtLetras(true);
        VendaClienteActivity.edtCliente.hasFocus();
        VendaClienteActivity.edtCliente.setFocusableInTouchMode(false);
    }

    /*FOCUS AO INFORMAR PROFISSIONAL*/
    private void mudaFosucProfissional() {
        VendaClienteActivity.edtProfissional.setText("");
        VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
        VendaClienteActivity.edtProfissional.requestFocus();
    }

    /*MÉTODO PARA TRATAR RETORNO DE ASSISTENTE*/
    private void parseAssistente(Profissional profissional) {
        String[] itemCodigo, assistCodigo, profCodigo;
        try {
            itemCodigo = VendaClienteActivity.edtItem.getText().toString().split("-");
            assistCodigo = VendaClienteActivity.edtAssistente.getText().toString().split("-");
            profCodigo = VendaClienteActivity.edtProfissional.getText().toString().split("-");
            if (profissional == null) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistentenaolocalizado, this);
                VendaClienteActivity.edtAssistente.setText("");
                VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                VendaClienteActivity.edtAssistente.hasFocus();
                VendaClienteActivity.edtAssistente.requestFocus();
            } else if (profissional.getNome() == "") {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistentenaolocalizado, this);
                VendaClienteActivity.edtAssistente.setText("");
                VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                VendaClienteActivity.edtAssistente.hasFocus();
                VendaClienteActivity.edtAssistente.requestFocus();
            } else if (!profissional.getHabilidade().toString().equals("Nao")) {
                VendaClienteActivity.edtAssistente.setText(profissional.getCodigo() + " - " + profissional.getNome());
                VendaClienteActivity.edtAssistente.setEnabled(true);
            } else {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistentenaolocalizado, this);
                VendaClienteActivity.edtAssistente.setText("");
                VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                VendaClienteActivity.edtAssistente.hasFocus();
                VendaClienteActivity.edtAssistente.requestFocus();
            }

            finalizaDialogo(false, "");

        } catch (Exception ex) {
            finalizaDialogo(true, ex.toString());
        }
    }

    /*MÉTODO PARA TRATAR RETORNO DO CLIENTE*/
    private void parseCliente(Cliente cliente) {
        String texto;
        String[] partesCliente;
        try {
            texto = VendaClienteActivity.edtCliente.getText().toString();
            // The part before " - " is the code that was typed; after acceptance the field holds
            // "code - name", so splitting again yields the same code.
            partesCliente = texto.split(" - ");

            if (cliente.toString() == null) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                VendaClienteActivity.edtCliente.setText("");
                VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
                VendaClienteActivity.edtCliente.requestFocus();
            } else if (cliente.getNome() != "") {
                if (parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 1) {
                    String codVinc = String.valueOf(cliente.getCodigoVinculado());
                    Log.i("CodVinc ", codVinc);
                    int verifID = cliente.getCodigo();
                    if (codVinc.equals("")) {
                        codVinc = "-19283746";
                    }
                    Log.i("CodVinc ", " CodVinculado " + codVinc);
                    Log.i("verifID ", "" + verifID);
                    // For a client whose linked code is 120, typing 120 passes, while typing its
                    // own code 45 is refused with msg_clientesemregentrada. A non-numeric typed
                    // part throws and is caught below.
                    if (Integer.parseInt(partesCliente[0]) != Integer.valueOf(codVinc)) {
                        ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientesemregentrada, this);
                        VendaClienteActivity.edtCliente.setText("");
                        VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
                        VendaClienteActivity.edtCliente.requestFocus();
                    } else if (parametrosAndroid.getLocalClienteSomenteCodigoVinculado() == 1) {
                        if (!String.valueOf(cliente.getCodigoVinculado()).equals(texto)) {
                            ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                            VendaClienteActivity.edtCliente.setText("");
                            VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
                            VendaClienteActivity.edtCliente.requestFocus();
                        } else {
                            mudaFocusCliente();
                            VendaClienteActivity.edtCliente.setText(texto + " - " + cliente.getNome());
                        }
                    } else {
                        mudaFocusCliente();
                        VendaClienteActivity.edtCliente.setText(texto + " - " + cliente.getNome());
                    }
                } else if (parametrosAndroid.getLocalClienteSomenteCodigoVinculado() == 1) {
                    if (!String.valueOf(cliente.getCodigoVinculado()).equals(texto)) {
                        ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                        VendaClienteActivity.edtCliente.setText("");
                        VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
                        VendaClienteActivity.edtCliente.requestFocus();
                    } else {
                        mudaFocusCliente();
                        VendaClienteActivity.edtCliente.setText(texto + " - " + cliente.getNome());
                    }
                } else {
                    mudaFocusCliente();
                    VendaClienteActivity.edtCliente.setText(texto + " - " + cliente.getNome());
                }
            } else {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_clientenaolocalizado, this);
                VendaClienteActivity.edtCliente.setText("");
                VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
                VendaClienteActivity.edtCliente.requestFocus();
            }

            finalizaDialogo(false, "");

        } catch (Exception ex) {
            finalizaDialogo(true, ex.toString());
        }
    }

    /*MÉTODO PARA TRATAR RETORNO DO ITEM PRODUTO*/
    private void parseItemProduto(Produto produto) {
        try {
            if (produto != null) {
                if (produto == null) {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                    VendaClienteActivity.edtItem.setText("");
                    VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
                    VendaClienteActivity.edtItem.requestFocus();
                    VendaClienteActivity.this.permiteGravar = false;
                } else if (produto.getNome() != "") {
                    VendaClienteActivity.this.permiteGravar = true;
                    VendaClienteActivity.edtItem.setText(produto.getCodigo() + " - " + produto.getNome());
                    VendaClienteActivity.this.pesquisarEstoqueProduto();
                    VendaClienteActivity.this.pesquisarValorProduto();
                    VendaClienteActivity.this.setaFocusItem();
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                    VendaClienteActivity.edtItem.setText("");
                    VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
                    VendaClienteActivity.edtItem.requestFocus();
                    VendaClienteActivity.this.permiteGravar = false;
                }
            } else {
                // A null product disables saving and shows "Produto não localizado." with alert id
                // 22, the id whose retornoDialago case clears and refocuses the item field.
                VendaClienteActivity.this.permiteGravar = false;
                Alerta.mostrarAtencao(this, "Produto não localizado.", 22, false);
            }

            finalizaDialogo(false, "");

        } catch (Exception ex) {
            finalizaDialogo(true, ex.toString());
        }
    }

    /*MÉTODO PARA TRATAR RETORNO DO ITEM SERVIÇO*/
    private void parseItemServico(Servico servico) {
        try {
            if (servico == null) {
                ShowMensagem.showMessage("Atenção!", "Serviço não encontrado ou Profissional não possui habilidade para executar este serviço.", this);
                VendaClienteActivity.edtItem.setText("");
                VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
                VendaClienteActivity.edtItem.requestFocus();
                VendaClienteActivity.this.permiteGravar = false;
            } else if (servico.getNome() != "") {
                VendaClienteActivity.this.permiteGravar = true;
                VendaClienteActivity.edtItem.setText(servico.getCodigo() + " - " + servico.getNome());
                // The quantity step is passed as a continuation, so it runs only after the
                // background price lookup has set vlUnitario and vlValorTotal; the product path
                // gets the same order by loading its price synchronously.
                VendaClienteActivity.this.pesquisarValorServico(VendaClienteActivity.this::setaFocusItem);
            } else {
                ShowMensagem.showMessage("Atenção!", "Serviço não encontrado ou Profissional não possui habilidade para executar este serviço.", this);
                VendaClienteActivity.edtItem.setText("");
                VendaClienteActivity.edtItem.setFocusableInTouchMode(true);
                VendaClienteActivity.edtItem.requestFocus();
                VendaClienteActivity.this.permiteGravar = false;
            }

            finalizaDialogo(false, "");

        } catch (Exception ex) {
            finalizaDialogo(true, ex.toString());
        }
    }

    /*MÉTODO PARA TRATAR RETORNO DE PROFISSIONAL*/
    private void parseProfissional(Profissional profissional) {
        String texto;
        try {
            texto = VendaClienteActivity.edtProfissional.getText().toString();
            if (profissional == null) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                VendaClienteActivity.edtProfissional.setText("");
                VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
                VendaClienteActivity.edtProfissional.requestFocus();
            } else if (profissional.getNome() != "") {
                // "15" becomes "15 - NAME"; later steps split this text on " - " or " -" to get
                // the code back.
                VendaClienteActivity.edtProfissional.setText(texto + " - " + profissional.getNome());
                VendaClienteActivity.this.mudaFocusAuxiliar();
            } else {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                VendaClienteActivity.edtProfissional.setText("");
                VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
                VendaClienteActivity.edtProfissional.requestFocus();
            }

            finalizaDialogo(false, "");

        } catch (Exception ex) {
            finalizaDialogo(true, ex.toString());
        }
    }

    /**
     * Looks up the assistant in the background by the text in the assistant field and stores the
     * result in the static assistente before parseAssistente shows or rejects it.
     */
    private void pesquisarAssistentes() {
        final String localAssistente;
        String[] itemCodigo;
        String[] assistCodigo;
        String[] profCodigo;
        itemCodigo = VendaClienteActivity.edtItem.getText().toString().split("-");
        localAssistente = VendaClienteActivity.edtAssistente.getText().toString();
        assistCodigo = localAssistente.split("-");
        profCodigo = VendaClienteActivity.edtProfissional.getText().toString().split("-");
        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<Profissional>() {
                    @Override
                    public Profissional doInBackground() {
                        if (carregaDadosAssistentes == null) {
                            carregaDadosAssistentes = new CarregaDadosProfissionais((BaseActivity) contexto);
                        }
                        // Products pass 0. Services pass the selected service's code and packages
                        // pass the package's service code, with 0 when none is selected.
                        if (tipoVendas == 1) {
                            assistente = carregaDadosAssistentes.getProfissionalDados(localAssistente, 0, "Codigo");
                        } else if (tipoVendas == 2) {
                            if (servico == null) {
                                assistente = carregaDadosAssistentes.getProfissionalDados(localAssistente, 0, "Codigo");
                            } else {
                                assistente = carregaDadosAssistentes.getProfissionalDados(localAssistente, servico.getCodigo(), "Codigo");
                            }
                        } else if (tipoVendas == 3) {
                            if (pacote == null) {
                                assistente = carregaDadosAssistentes.getProfissionalDados(localAssistente, 0, "Codigo");
                            } else {
                                assistente = carregaDadosAssistentes.getProfissionalDados(localAssistente, pacote.getCodigoServico(), "Codigo");
                            }
                        }
                        // A tipoVendas outside 1 to 3 leaves assistente as it was, and that value
                        // is what gets returned.
                        return assistente;
                    }
                }, new Completion<Profissional>() {
                    @Override
                    public void onSuccess(Context context, Profissional result) {
                        parseAssistente(result);
                    }

                    @Override
                    public void onError(Context context, Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    /*MÉTODO PARA PESQUISAR CLIENTES*/
    private void pesquisarClientes() {
        String texto;
        String[] partesCliente;
        texto = VendaClienteActivity.edtCliente.getText().toString();
        partesCliente = texto.split(" - ");

        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<Cliente>() {
            @Override
            public Cliente doInBackground() {
                if (carregaDadosCliente == null) {
                    carregaDadosCliente = new CarregaDadosClientes((BaseActivity) contexto);
                }
                // The static cliente is assigned here, on the background side, before parseCliente
                // runs.
                cliente = carregaDadosCliente.getClienteDados(partesCliente[0], "Sim", "Sim");
                return cliente;
            }
        }, new Completion<Cliente>() {
            @Override
            public void onSuccess(Context context, Cliente result) {
                parseCliente(result);
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        }
        );
    }

    /*MÉTODO PARA PESQUISAR ITEM*/
    private void pesquisarItemProduto() {
        final String texto;
        texto = VendaClienteActivity.edtItem.getText().toString();

        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<Produto>() {
            @Override
            public Produto doInBackground() {
                if (carregaDadosProdutos == null) {
                    carregaDadosProdutos = new CarregaDadosProdutos((BaseActivity) contexto);
                }
                produto = carregaDadosProdutos.getProdutoDados(texto, "Nao");
                return produto;
            }
        }, new Completion<Produto>() {

            @Override
            public void onSuccess(Context context, Produto result) {
                parseItemProduto(result);
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        }
        );
    }

    /*MÉTODO PARA PESQUISAR PROFISSIONAL*/
    private void pesquisarProfissionais() {
        final String texto;
        texto = VendaClienteActivity.edtProfissional.getText().toString();
        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<Profissional>() {
            @Override
            public Profissional doInBackground() {
                if (carregaDadosProfissionais == null) {
                    carregaDadosProfissionais = new CarregaDadosProfissionais((BaseActivity) contexto);
                }
                profissional = carregaDadosProfissionais.getProfissionalDados(texto, 0, "Codigo");
                return profissional;
            }
        }, new Completion<Profissional>() {

            @Override
            public void onSuccess(Context context, Profissional result) {
                parseProfissional(result);
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        }
        );
    }

    /**
     * Continuation once an item's price is known: it runs the quantity step, then passes false to
     * keyboard.enableBtLetras and calls keyboard.troggleKeyboard with bt_num.
     */
    private void setaFocusItem() {
        focusQuantidade();
        keyboard.enableBtLetras(false);
        keyboard.troggleKeyboard(R.id.bt_num);
    }

    /**
     * Applies the typed adjustment according to DescontoPorcentagem. Percent mode raises the unit
     * price and rebuilds the total from it; reais mode adds the amount to the total; mode 0
     * changes nothing. The field is rewritten with its unit, "%" after or "R$" before, and
     * saveSale splits that text on the space.
     */
    private void somaAjuste(double valor) {
        String localAjuste;
        localAjuste = edtAjuste.getText().toString().trim().replace(",", ".");
        if (parametrosAndroid.getDescontoPorcentagem() == 1) {
            vlAjuste = Double.parseDouble(localAjuste);
            vlUnitarioSemAjuste = vlUnitario;
            edtAjuste.setText(String.format("%.2f", vlAjuste) + " %");
            // With a unit price of 50 and 10 %, the unit becomes 50 + 50 × 10 / 100 = 55, and with
            // quantity 2 the total is 110; vlUnitarioSemAjuste keeps 50 for saveSale.
            VendaClienteActivity.vlUnitario = VendaClienteActivity.vlUnitario + (VendaClienteActivity.vlUnitario * vlAjuste) / 100;
            vlValorTotal = VendaClienteActivity.vlUnitario * vlQuantidade;
        } else if (parametrosAndroid.getDescontoPorcentagem() == 2) {
            vlAjuste = Double.parseDouble(localAjuste);
            edtAjuste.setText(String.format("R$ %.2f", vlAjuste));
            // A total of 100 and an adjustment of 5 give 105; the unit price is left as it was.
            VendaClienteActivity.vlValorTotal = vlAjuste + vlValorTotal;
        }
    }

    /**
     * Applies vlDesconto (the caller passes that same value) according to DescontoPorcentagem;
     * mode 0 changes nothing. In percent mode the base is the agreement-discounted unit price when
     * there is one, and vlUnitario otherwise.
     */
    private void somaDesconto(double valor) {
        double vlLocalUnitario;
        if (parametrosAndroid.getDescontoPorcentagem() == 1) {
            if (valorJaDescontadoConvenio > 0) {
                // A base of 80 and 10 % give a unit price of 72 and, with quantity 3, a total of
                // 216; vlUnitario itself is not changed.
                vlLocalUnitario = valorJaDescontadoConvenio - (vlDesconto * valorJaDescontadoConvenio) / 100;
            } else {
                vlLocalUnitario = vlUnitario - (vlDesconto * vlUnitario) / 100;
            }
            edtDesconto.setText(String.format("%.2f", vlDesconto) + " %");
            tvValorUniDesconto.setText(String.format("R$ %.2f", vlLocalUnitario));
            VendaClienteActivity.vlValorTotal = vlLocalUnitario * vlQuantidade;
        } else if (parametrosAndroid.getDescontoPorcentagem() == 2) {
            // In reais mode the discount covers the whole line, so it may not exceed the current
            // total; a larger value is refused and the field is cleared and refocused.
            if (vlDesconto > vlValorTotal) {
                ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_vlmaximodesconto, this);
                edtDesconto.setText("");
                edtDesconto.setFocusableInTouchMode(true);
                edtDesconto.requestFocus();
            } else {
                // A total of 240, a discount of 30 and quantity 3 give a unit price of (240 − 30)
                // / 3 = 70 and a total of 210; a discount equal to the total is allowed and leaves
                // 0.
                vlLocalUnitario = (vlValorTotal - vlDesconto) / vlQuantidade;
                edtDesconto.setText(String.format("R$ %.2f", vlDesconto));
                tvValorUniDesconto.setText(String.format("R$ %.2f", vlLocalUnitario));
                VendaClienteActivity.vlValorTotal = vlValorTotal - vlDesconto;
            }
        }
    }

    /**
     * Formats with the default locale, so 210.0 shows as "R$ 210,00" or "R$ 210.00".
     */
    private void valorTotal() {
        tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal));
    }

    /**
     * Trims the client, professional and item fields in place, then checks them in that order. The
     * first empty one raises an alert with id 10, 11 or 12, the ids that retornoDialago turns into
     * focus on that field, and false is returned. Quantity, discount and assistant are not checked
     * here.
     */
    private boolean verificaCampos() {
        EditText editText = edtCliente;
        editText.setText(edtCliente.getText().toString().trim());
        editText = edtProfissional;
        editText.setText(edtProfissional.getText().toString().trim());
        editText = edtItem;
        editText.setText(edtItem.getText().toString().trim());
        String msg = "";
        int idMsg = 0;
        // Only the first empty field is reported; the others are checked on the next confirmation.
        if (edtCliente.getText().toString().equals("")) {
            msg = getString(R.string.msg_preenchacampo) + " Cadastro";
            idMsg = 10;
        } else if (edtProfissional.getText().toString().equals("")) {
            msg = getString(R.string.msg_preenchacampo) + " Profissional";
            idMsg = 11;
        } else if (edtItem.getText().toString().equals("")) {
            msg = getString(R.string.msg_preenchacampo) + " Item";
            idMsg = 12;
        } else {
            return true;
        }
        Alerta.mostrarAtencao(this, msg, idMsg, false);
        return false;
    }

    /*NA VERIFICAÇÃO DO DESCONTO E AJUSTE SEMPRE VERIFICA O CADASTRO DO PRODUTO E O PARAMETRO*/
    private void verificaDescontoAjuste() {
        switch (VendaClienteActivity.tipoVendas) {
            case 1:
                /*PRODUTO*/
                descontoMaximoProduto();
                if (vlMaximoDesconto == 0) {
                    /*SE O DESCONTO NÃO E PERMITIDO NO PRODUTO AJUSTE TAMBÉM NÃO E PERMITIDO*/
                    this.txDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(false);
                    if (!aceitaDescontoProduto()) {
                        this.focusAssistente();
                    } else {
                        this.focusAjuste();
                    }
                } else if (!this.aceitaDescontoProduto() && !this.aceitaAjusteProduto()) {
                    this.txDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(false);
                    VendaClienteActivity.edtDesconto.setEnabled(false);
                    VendaClienteActivity.edtAjuste.setEnabled(false);
                    this.focusAssistente();
                } else if (!this.aceitaDescontoProduto() && this.aceitaAjusteProduto()) {
                    this.txDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(true);
                    VendaClienteActivity.edtDesconto.setEnabled(false);
                    VendaClienteActivity.edtAjuste.setEnabled(true);
                    this.focusAjuste();
                } else if (this.aceitaDescontoProduto() && !this.aceitaAjusteProduto()) {
                    this.txDesconto.setEnabled(true);
                    this.txAjuste.setEnabled(false);
                    VendaClienteActivity.edtDesconto.setEnabled(true);
                    VendaClienteActivity.edtAjuste.setEnabled(false);
                    this.focusDesconto();
                } else if (this.aceitaDescontoProduto() &&
                        this.aceitaAjusteProduto()) {
                    this.focusDesconto();
                }
                break;
            case 2:
                /*SERVIÇO*/
                this.descontoMaximoServico();
                if (vlMaximoDesconto == 0) {
                    /*SE O DESCONTO NÃO E PERMITIDO NO SERVIÇO AJUSTE TAMBÉM NÃO E PERMITIDO*/
                    this.txDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(false);
                    if (!aceitaDescontoServico()) {
                        this.focusAssistente();
                    } else {
                        this.focusAjuste();
                    }
                } else if (!this.aceitaDescontoServico() && !this.aceitaAjusteServico()) {
                    this.txDesconto.setEnabled(false);
                    VendaClienteActivity.edtDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(false);
                    VendaClienteActivity.edtAjuste.setEnabled(false);
                    this.focusAssistente();
                } else if (!this.aceitaDescontoServico() && this.aceitaAjusteServico()) {
                    this.txDesconto.setEnabled(false);
                    VendaClienteActivity.edtDesconto.setEnabled(false);
                    this.txAjuste.setEnabled(true);
                    VendaClienteActivity.edtAjuste.setEnabled(true);
                    this.focusAjuste();
                } else if (this.aceitaDescontoServico() && !this.aceitaAjusteServico()) {
                    this.txDesconto.setEnabled(true);
                    VendaClienteActivity.edtDesconto.setEnabled(true);
                    this.txAjuste.setEnabled(false);
                    VendaClienteActivity.edtAjuste.setEnabled(false);
                    this.focusDesconto();
                } else if (this.aceitaDescontoServico() && this.aceitaAjusteServico()) {
                    this.txDesconto.setEnabled(true);
                    VendaClienteActivity.edtDesconto.setEnabled(true);
                    this.txAjuste.setEnabled(true);
                    VendaClienteActivity.edtAjuste.setEnabled(true);
                    this.focusDesconto();
                }
                break;
            // Package lines have their discount and adjustment disabled by the quantity step in
            // setFocusEdit instead.
            case 3:
            /*PACOTE*/
            default:
                break;
        }
    }

    /*MÉTODO RESPONSÁVEL POR VERIFICAR SE O PROFISSIONAL TEM HABILIDADE*/
    private void verificaHabilidadeProfissional() {
        String msg = "";
        if (habilidadesProfissionais().equals("F")) {
            msg = "Profissional (" + edtProfissional.getText().toString() + ") não possui habilidade para executar este serviço.";
        } else if (habilidadesProfissionais().equals("S")) {
            msg = "Serviço inexistente.";
        } else {
            if (habilidadesProfissionais().equals("T")) {
                edtItem.getText().toString();
            }
            return;
        }
        ShowMensagem.showMessage("Atenção!", msg, this);
        focusItem();
    }

    /*MÉTODO RESPONSÁVEL POR VERIFICAR SE O PROFISSIONAL TEM HABILIDADE*/
    private void verificaHabilidadeProfissionalIndividual() {
        pesquisarItemServico();
    }

    /*ABRE A LISTA DE SERVIÇOS*/
    private void verificaHabilidadeProfissionalListagem() {
        startActivityForResult(new Intent(this, ListaItensServicosActivity.class), LISTA_ITENS_SERVICOS);
    }

    /**
     * Shows the limit just computed in vlMaximoDescontoReal, as a percentage in mode 1 or an
     * amount in mode 2, formatted with the default locale; mode 0 shows nothing.
     */
    private void verificaMaximoDesconto() {
        if (parametrosAndroid.getDescontoPorcentagem() == 1) {
            mensagemExibir("Atenção!", "O valor máximo de desconto para este produto é de: " + String.format("%.2f", vlMaximoDescontoReal) + " %");
        } else if (parametrosAndroid.getDescontoPorcentagem() == 2) {
            mensagemExibir("Atenção!", "O valor máximo de desconto para este produto é de: " + String.format("R$ %.2f", vlMaximoDescontoReal));
        }
    }

    /**
     * Automatic-quantity path, reached from focusQuantidade when the parameters say not to ask for
     * the quantity. The quantity becomes 1, the price from the preceding price lookup becomes the
     * total, and the flow jumps to discount, adjustment, assistant or saving. With no professional
     * loaded, it sends focus back to the professional field instead. Products are handled first
     * and services after; any other type returns after the product block.
     */
    private void verificaQuantidade() {

        if (profissional != null) {
            /*PRODUTO*/
            if (VendaClienteActivity.tipoVendas == 1) {
                if (naoPerguntaQuantidadeProduto()) {

                    /*PARAMETRO CONFIGURADO PARA NÃO PERGUNTAR A QUANTIDADE*/
                    VendaClienteActivity.edtQuantidade.setFocusable(false);
                    VendaClienteActivity.edtQuantidade.setEnabled(false);
                    VendaClienteActivity.edtQuantidade.setText("1");

                    // vlValorTotal holds the one-unit price here, so both unit labels show it, and
                    // the total stays the same after multiplying by 1.
                    VendaClienteActivity.tvValorUnitario.setText(String.format("R$ %.2f", vlValorTotal));
                    VendaClienteActivity.tvValorUniDesconto.setText(String.format("R$ %.2f", vlValorTotal));

                    vlQuantidade = Double.parseDouble(VendaClienteActivity.edtQuantidade.getText().toString().replace(",", "."));
                    vlValorTotal = vlValorTotal * vlQuantidade;

                    VendaClienteActivity.tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal));

                    // In mode 0 the next stop is the assistant when NaoPerguntaAssistente is 0;
                    // otherwise the line is saved directly, but only when a product is loaded and
                    // permiteGravar is set.
                    if (parametroDESC_PORCENTAGEM() == 0) {/*DEVERÁ SER USADO O VALOR DO TOTAL*/

                        if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                            VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                            this.edtAssistente.setEnabled(true);
                            VendaClienteActivity.edtAssistente.requestFocus();
                            keyboard.enableBtLetras(true);

                            VendaClienteActivity.edtAjuste.hasFocus();
                            VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
                        } else {

                            if (produto != null && permiteGravar == true) {
                                if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                                    getAssinatura();
                                } else {
                                    gravaDados();
                                }
                            } else {
                                this.edtAuxAssistente.hasFocus();
                                this.edtAuxAssistente.setFocusableInTouchMode(false);
                            }
                        }


                    } else {
                        // In a discount mode the product's own flags decide the next field:
                        // discount first, then adjustment, then the assistant.
                        if (this.produto.getAceitaDesconto().equals("Sim")) {
                            VendaClienteActivity.edtDesconto.setFocusableInTouchMode(true);
                            this.edtDesconto.setEnabled(true);
                            VendaClienteActivity.edtDesconto.requestFocus();
                        } else if (this.produto.getAceitaAjuste().equals("Sim")) {
                            VendaClienteActivity.edtAjuste.setFocusableInTouchMode(true);
                            this.edtAjuste.setEnabled(true);
                            VendaClienteActivity.edtAjuste.requestFocus();
                        } else {
                            keyboard.enableBtLetras(true);
                            VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                            this.edtAssistente.setEnabled(true);
                            VendaClienteActivity.edtAssistente.requestFocus();
                        }
                    }

                } else {
                    this.focusQuantidade();
                }
            }

            /*SERVIÇO*/
            if (VendaClienteActivity.tipoVendas != 2) {
                return;
            }
            if (!naoPerguntaQuantidadeServico()) {
                this.focusQuantidade();
            } else {
                VendaClienteActivity.edtQuantidade.setFocusable(false);
                VendaClienteActivity.edtQuantidade.setEnabled(false);
                VendaClienteActivity.edtQuantidade.setText("1");
                VendaClienteActivity.tvValorUnitario.setText(String.format("R$ %.2f", vlValorTotal));
                VendaClienteActivity.tvValorUniDesconto.setText(String.format("R$ %.2f", vlValorTotal));
                vlQuantidade = Double.parseDouble(VendaClienteActivity.edtQuantidade.getText().toString().replace(",", "."));
                vlValorTotal = vlValorTotal * vlQuantidade;
                VendaClienteActivity.tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal));

                // In a discount mode the service's flags pick discount, then adjustment, then the
                // assistant or saving when the assistant is not asked; mode 0 goes to the
                // assistant or saves.
                if (parametroDESC_PORCENTAGEM() != 0) {
                    if (this.servico.getAceitaDesconto().equals("Sim")) {
                        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(true);
                        this.edtDesconto.setEnabled(true);
                        VendaClienteActivity.edtDesconto.requestFocus();
                    } else if (this.servico.getAceitaAjuste().equals("Sim")) {
                        VendaClienteActivity.edtAjuste.setFocusableInTouchMode(true);
                        this.edtAjuste.setEnabled(true);
                        VendaClienteActivity.edtAjuste.requestFocus();
                    } else {
                        if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                            keyboard.enableBtLetras(true);
                            VendaClienteActivity.edtAssistente.setFocusableInTouchMode(true);
                            this.edtAssistente.setEnabled(true);
                            VendaClienteActivity.edtAssistente.requestFocus();
                        } else {
                            if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                                getAssinatura();
                            } else {
                                gravaDados();
                            }
                        }
                    }
                } else if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                    this.keyboard.enableBtLetras(true);
                    this.edtAssistente.setFocusableInTouchMode(true);
                    this.edtAssistente.setEnabled(true);
                    this.edtAssistente.requestFocus();
                    VendaClienteActivity.edtAjuste.hasFocus();
                    VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
                } else {
                    if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                        getAssinatura();
                    } else {
                        gravaDados();
                    }
                    this.edtAuxAssistente.hasFocus();
                    this.edtAuxAssistente.setFocusableInTouchMode(false);
                }
            }

        } else {
            // With no professional the quantity cannot be settled, so focus returns to the
            // professional field.
            edtProfissional.setFocusableInTouchMode(true);
            VendaClienteActivity.edtProfissional.setEnabled(true);
            edtProfissional.requestFocus();
        }
    }

    @Override
    protected void initScreen() {
        tvValorUnitario = ((TextView) findViewById(R.id.realVlUni));
        tvValorUniDesconto = ((TextView) findViewById(R.id.realValorUnitarioDescontos));
        tvValorTotal = ((TextView) findViewById(R.id.realValorTotal));
        txtValoresX = ((TextView) findViewById(R.id.txtdesReaisX));
        txtValoresY = ((TextView) findViewById(R.id.txtdesReaisY));
        tvTotalEstoqueProduto = ((TextView) findViewById(R.id.realTotalProdEstoque));
        txDesconto = ((TextView) findViewById(R.id.txtdesconto));
        txAjuste = ((TextView) findViewById(R.id.txtajuste));
        txtProduto = ((TextView) findViewById(R.id.txtProduto));
        txtServico = ((TextView) findViewById(R.id.txtServico));
        txtPacote = ((TextView) findViewById(R.id.txtPacote));
        edtAuxiliar = ((EditText) findViewById(R.id.edtAuxiliar));
        edtCliente = ((EditText) findViewById(R.id.edtCliente_L));
        edtProfissional = ((EditText) findViewById(R.id.edtProfissional_L));
        edtItem = ((EditText) findViewById(R.id.edtItem_L));
        edtQuantidade = ((EditText) findViewById(R.id.edtQuantidade_L));
        edtDesconto = ((EditText) findViewById(R.id.edtDesconto_L));
        edtAjuste = ((EditText) findViewById(R.id.edtAjuste_L));
        edtAssistente = ((EditText) findViewById(R.id.edtAssistente_L));
        edtAuxAssistente = ((EditText) findViewById(R.id.edtAuxAssistente));
        dadosCliente = ((LinearLayout) findViewById(R.id.dadosclientes));
        dadosProfissional = ((LinearLayout) findViewById(R.id.dadosprofissional));
        dadosItem = ((LinearLayout) findViewById(R.id.dadositem));
        dadosQuantidade = ((LinearLayout) findViewById(R.id.dadosquantidade));
        dadosDesconto = ((LinearLayout) findViewById(R.id.dadosdesconto));
        dadosAjuste = ((LinearLayout) findViewById(R.id.dadosajuste));
        dadosAssistente = ((LinearLayout) findViewById(R.id.dadosassistente));
        VendaClienteActivity.spTipoVendas = ((LinearLayout) findViewById(R.id.sptipovenda));
        svContent = ((ScrollView) findViewById(R.id.sv_content));
    }

    /**
     * True only when a product is loaded and its aceitaAjuste is exactly "Sim"; a null flag
     * throws, is caught and gives false.
     */
    public boolean aceitaAjusteProduto() {
        boolean _ajuste = false;
        try {
            if (produto != null) {
                if (this.produto.getAceitaAjuste().equals("Sim")) {
                    _ajuste = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _ajuste;
    }

    /**
     * The same rule for the service. It also sets BaseActivity.currentActivity and loads
     * parametrosAndroid synchronously when missing, as aceitaDescontoProduto and
     * aceitaDescontoServico do.
     */
    public boolean aceitaAjusteServico() {
        boolean _ajuste = false;
        try {
            BaseActivity.currentActivity = this;
            if (carregaDadosParametrosAndroid == null) {
                carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(BaseActivity.currentActivity);
            }
            if (parametrosAndroid == null) {
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            }
            if (servico != null) {
                if (this.servico.getAceitaAjuste().equals("Sim")) {
                    _ajuste = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _ajuste;
    }

    /**
     * Besides returning the result, it records "Sim" or "Nao" in aceitaDesconto when a product is
     * loaded; saveSale sets that field again from the item before sending.
     */
    public boolean aceitaDescontoProduto() {
        boolean _desconto = false;
        try {
            BaseActivity.currentActivity = this;
            if (carregaDadosParametrosAndroid == null) {
                carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(BaseActivity.currentActivity);
            }
            if (parametrosAndroid == null) {
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            }
            if (produto != null) {
                if (this.produto.getAceitaDesconto().equals("Sim")) {
                    _desconto = true;
                    aceitaDesconto = "Sim";
                } else {
                    aceitaDesconto = "Nao";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _desconto;
    }

    /**
     * Unlike the product check, a missing service also sets aceitaDesconto to "Nao".
     */
    public boolean aceitaDescontoServico() {
        boolean _desconto = false;
        try {
            BaseActivity.currentActivity = this;
            if (carregaDadosParametrosAndroid == null) {
                carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(BaseActivity.currentActivity);
            }
            if (parametrosAndroid == null) {
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            }
            if (servico != null && this.servico.getAceitaDesconto().equals("Sim")) {
                aceitaDesconto = "Sim";
                _desconto = true;
            } else {
                aceitaDesconto = "Nao";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return _desconto;
    }

    @Override
    public void cancelarDadosTela(View v) {
        cancelarDadosTela();
    }

    /*MÉTODO PRA SALVAR A VENDA NO BANCO*/
    @SuppressLint({"SimpleDateFormat"})
    protected void saveSale() {
        try {
            // Client and professional names are rebuilt by reading their default-charset bytes as
            // ISO-8859-1; the item description and the "Serviço" type below get the same treatment
            // before being sent.
            final String localCliente = new String(cliente.getNome().getBytes(), "ISO-8859-1");
            final String localProfissional = new String(profissional.getNome().getBytes(), "ISO-8859-1");
            final String pegaData = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            final String clienteStr = edtCliente.getText().toString().trim();
            String[] clienteCodigo = clienteStr.split(clienteStr.indexOf("/") < 0 ? " - " : "/");
            final String[] profCodigo = edtProfissional.getText().toString().trim().split(" -");
            final String[] prodCodigo = edtItem.getText().toString().trim().split(" -");
            final String msm = "0";
            String codigoCompraStg = msm;
            String codigoSessaoStg = msm;
            // For packages, the purchase and session codes come from the selected pacote through
            // creditosUtilizados; other sale types send "0" for both.
            if (tipoVendas == 3) {
                creditosUtilizados();
                codigoCompraStg = codigoCompra.trim();
                codigoSessaoStg = codigoSessao.trim();
            }
            // Splitting on " -" keeps the code before the name, so "12 - NAME" gives "12".
            final String[] assistCodigo = edtAssistente.getText().toString().trim().split(" -");
            ConverteValoresReais converteValoresReais = new ConverteValoresReais();
            // The unit price recorded in itemVenda on success comes from the text of the
            // tvValorUnitario label, converted by ConverteValoresReais; packages replace it with
            // the price record's value.
            String precoUnitarioStr = converteValoresReais.convertereturnValueReal(tvValorUnitario.getText().toString().trim());
            final String valorTotalStr = precoUnitarioStr;
            converteValoresReais.convertereturnValueReal(tvValorUniDesconto.getText().toString().trim());
            String tipoItemStr = "";
            String cod_produtoStr = "";
            String desc_produtoStr = "";
            // Item type, code, description and the accept flags come from the selected product,
            // service or package. With tipoVendas 0 they stay empty, and the empty code then fails
            // Integer.parseInt in the background work, which ends in onError.
            if (tipoVendas == 1) {
            /*PRODUTO*/
                tipoItemStr = "Produto";
                cod_produtoStr = String.valueOf(produto.getCodigo());
                desc_produtoStr = new String(produto.getNome().getBytes(), "ISO-8859-1");
                aceitaDesconto = new String(produto.getAceitaDesconto().getBytes(), "ISO-8859-1");
                aceitaAjuste = new String(produto.getAceitaAjuste().getBytes(), "ISO-8859-1");
            } else if (tipoVendas == 2) {
            /*SERVIÇO*/
                tipoItemStr = new String(new String("Serviço").getBytes(), "ISO-8859-1");
                cod_produtoStr = String.valueOf(servico.getCodigo());
                desc_produtoStr = new String(servico.getNome().getBytes(), "ISO-8859-1");
                aceitaDesconto = new String(servico.getAceitaDesconto().getBytes(), "ISO-8859-1");
                aceitaAjuste = new String(servico.getAceitaAjuste().getBytes(), "ISO-8859-1");
            } else if (tipoVendas == 3) {
            /*PACOTE*/
                tipoItemStr = "Pacote_Credito";
                // Packages send the package's service code and name, the price record's unit
                // price, and "Nao" for both flags.
                cod_produtoStr = String.valueOf(pacote.getCodigoServico());
                desc_produtoStr = new String(pacote.getNomeServico().getBytes(), "ISO-8859-1");
                precoUnitarioStr = String.valueOf(itemVendaCliente.getPrecoUnitario());
                aceitaDesconto = "Nao";
                aceitaAjuste = "Nao";
            }

            String desc_porcentagemStr;
            String ajt_valorStr;

            // With retiraChar 0 (mode 0, or parameters not loaded) the discount and the adjustment
            // are both sent as "0". In percent mode the number before the space in text such as
            // "10,00 %" is turned into an amount over the whole line.
            desc_porcentagemStr = msm;
            if (!edtDesconto.getText().toString().trim().equals("")) {
                if (retiraChar == 1) {
                    String temp;
                    temp = edtDesconto.getText().toString().trim();
                    String[] batota;
                    batota = temp.split(" ");
                    temp = batota[0].trim();
                    double tempD = Double.parseDouble(temp.replace(",", "."));
                    // vlUnitario 80, quantity 3 and 10 % give 80 × 3 × 10 / 100 = 24.
                    tempD = (vlUnitario * vlQuantidade * tempD) / 100;
                    desc_porcentagemStr = String.valueOf(tempD);
                } else if (retiraChar == 2) {
                    String[] partesDesconto = edtDesconto.getText().toString().trim().split(" ");
                    String vlDesconto;
                    // In reais mode the text looks like "R$ 30,00", so the second space-separated
                    // part is the amount, here 30.0.
                    vlDesconto = partesDesconto[1].trim();
                    double tempD = Double.parseDouble(vlDesconto.replace(",", "."));
                    desc_porcentagemStr = String.valueOf(tempD);
                }
            }
            ajt_valorStr = msm;
            if (!edtAjuste.getText().toString().trim().equals("")) {
                if (retiraChar == 1) {
                    String temp;
                    temp = edtAjuste.getText().toString().trim();
                    String[] batota;
                    batota = temp.split(" ");
                    temp = batota[0].trim();
                    double tempD = Double.parseDouble(temp.replace(",", "."));
                    // The adjustment uses vlUnitarioSemAjuste, the unit price before somaAjuste
                    // raised it: 10 % on two units at 50 gives 50 × 2 × 10 / 100 = 10.
                    tempD = (vlUnitarioSemAjuste * vlQuantidade * tempD) / 100;
                    ajt_valorStr = String.valueOf(tempD);

                } else if (retiraChar == 2) {
                    String[] partesVlajuste = edtAjuste.getText().toString().trim().split(" ");
                    String vlAjuste;
                    vlAjuste = partesVlajuste[1].trim();
                    double tempD = Double.parseDouble(vlAjuste.replace(",", "."));
                    ajt_valorStr = String.valueOf(tempD);
                }
            }
            // An empty assistant field sends "0" instead of a code.
            String cod_profissionalStr = assistCodigo[0];
            if (edtAssistente.getText().toString().trim().equals("")) {
                cod_profissionalStr = msm;
            }
            // Set here because the loader created inside the background work is built from
            // BaseActivity.currentActivity.
            BaseActivity.currentActivity = VendaClienteActivity.this;

            // Effectively final copies, so that the anonymous work and completion can capture
            // values that were reassigned above.
            String finalTipoItemStr = tipoItemStr;
            String finalCod_produtoStr = cod_produtoStr;
            String finalDesc_produtoStr = desc_produtoStr;
            String finalDesc_porcentagemStr = desc_porcentagemStr;
            String finalAjt_valorStr = ajt_valorStr;
            String finalCod_profissionalStr = cod_profissionalStr;
            String finalCodigoSessaoStg = codigoSessaoStg;
            String finalCodigoCompraStg = codigoCompraStg;
            String finalPrecoUnitarioStr = precoUnitarioStr;
            BackgroundWork trabalho;
            Tasks.executeInBackground(getBaseContext(), trabalho = new BackgroundWork() {
                @Override
                public Object doInBackground() {
                    if (carregaDadosVendaCliente == null) {
                        carregaDadosVendaCliente = new CarregaDadosVendaCliente(BaseActivity.currentActivity);
                    }
                    // The quantity is parsed again from the field here, so "2,5" is sent as 2.5,
                    // rather than taken from the value the quantity step stored.
                    vlQuantidade = Double.parseDouble(VendaClienteActivity.edtQuantidade.getText().toString().replace(",", "."));
                    // Item code, assistant code and the package codes go through Integer.parseInt,
                    // so each must be a plain integer. The unit price sent is the price record's
                    // list price, and discount and adjustment are the money amounts computed
                    // above. A parse failure here reaches onError.
                    carregaDadosVendaCliente.getVendaDados(AZComandaActivity.login, cliente.getCodigo(), localCliente, cliente.getCodigoVinculado(), profissional.getCodigo(), localProfissional,
                            finalTipoItemStr.toString().trim(), Integer.parseInt(finalCod_produtoStr), finalDesc_produtoStr, aceitaDesconto,
                            aceitaAjuste, itemVendaCliente.getPrecoUnitario(), vlQuantidade,
                            Double.parseDouble(finalDesc_porcentagemStr.trim()),
                            Double.parseDouble(finalAjt_valorStr.trim()),
                            Integer.parseInt(finalCod_profissionalStr.toString().trim()), Integer.parseInt(finalCodigoSessaoStg), Integer.parseInt(finalCodigoCompraStg), cliente.getCodigoVinculado(), cliente.getAssinatura());
                    return null;
                }
            }
            , new Completion() {
                @Override
                public void onSuccess(Context context, Object result) {

                    // After a successful save, an ItemVendaCliente copy of the line is built from
                    // the same values and passed to eventVendaDados under "sale_customer", the key
                    // onCreate passes to eventInicioVenda.
                    ItemVendaCliente itemVenda = new ItemVendaCliente();
                    itemVenda.setTipoItem(VendaClienteActivity.tipoVendas);
                    itemVenda.setCliente(cliente);
                    itemVenda.setProfissional(profissional);
                    itemVenda.setProduto(produto);
                    itemVenda.setPacote(pacote);
                    itemVenda.setServico(servico);
                    itemVenda.setQuantidade(vlQuantidade);
                    itemVenda.setPrecoUnitario(Double.valueOf(finalPrecoUnitarioStr));
                    itemVenda.setAjuste(Double.valueOf(finalAjt_valorStr));
                    itemVenda.setDesconto(Double.valueOf(finalDesc_porcentagemStr));
                    itemVenda.setTotal(Double.valueOf(valorTotalStr));
                    eventVendaDados("sale_customer", itemVenda);
                    // With MultLancamento 1 the client and professional are kept for another line;
                    // otherwise the whole screen resets.
                    if (parametrosAndroid.getMultLancamento() == 1) {
                        fazMultiVendas();
                    } else {
                        cancelarDadosTela();
                    }
                    aceitaDesconto = "";
                    aceitaAjuste = "";
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(VendaClienteActivity.edtCliente.getWindowToken(), 0);
                }

                @Override
                public void onError(Context context, Exception e) {
                    // Failures inside the background work end here with a message, and the screen
                    // keeps its values, so the line can be confirmed again.
                    e.printStackTrace();
                    ShowMensagem.showMessage("Atenção!", "Não foi possível gravar a venda.", VendaClienteActivity.this);
                }
            }
            );

        } catch (Exception ex) {
            // Failures before the background work starts, such as a null cliente or profissional,
            // only print a stack trace; no message is shown.
            ex.printStackTrace();
        }
    }

    /**
     * Opens the signature screen with request code 2020; onActivityResult stores the returned
     * bytes on cliente, and saveSale sends cliente.getAssinatura(). The save confirmation after a
     * signature opens from onRestoreInstanceState when the activity is rebuilt in sensor portrait
     * with a signature present.
     */
    public void getAssinatura() {
        startActivityForResult(new Intent(this, Assinatura.class), 2020);
    }

    /**
     * Asks for confirmation. Yes validates the three required fields with verificaCampos and then
     * calls saveSale; Cancel discards the line by resetting the whole screen with
     * cancelarDadosTela, also in multi-entry mode.
     */
    public void gravaDados() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atenção!");

        String str = getString(R.string.msg_confirmacaoinserir);
        builder.setMessage(str);
        builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean validado = VendaClienteActivity.this.verificaCampos();
                if (validado) {
                    saveSale();
                }
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelarDadosTela();
            }
        });
        builder.create().show();
    }

    /**
     * Plain dialog with an OK button that only dismisses it.
     */
    public void mensagemExibir(String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (resultCode == RESULT_OK && requestCode == 2020) {
            byte[] brr = intent.getByteArrayExtra("result");
            cliente.setAssinatura(brr);
            return;
        } else if (resultCode == RESULT_OK && requestCode == 9980) {
            try {
                String contenido = intent.getExtras().getString("SCAN_RESULT");
                if (focusedEditText != null && !TextUtils.isEmpty(contenido)) {
                    focusedEditText.setText(contenido);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (resultCode == RESULT_OK) {
            String target;

            if (requestCode == LISTA_CLIENTES) {
                target = cliente.getCodigo() + " - " + cliente.getNome();
                VendaClienteActivity.edtCliente.setText(target);

                // When clients without an entry record are blocked, the chosen client is looked up
                // again synchronously by its code. If the code that comes back differs, for
                // example 0 when the lookup fails, an alert with id 1 is shown; otherwise focus
                // moves to the professional.
                if (parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 1) {
                    try {
                        int codigoID = verificaIDCliente(cliente.getCodigo());
                        if (codigoID != cliente.getCodigo()) {
                            Alerta.mostrarAtencao(VendaClienteActivity.this, getString(R.string.msg_clientesemregentrada), 1, false);
                        } else {
                            mudaFocusCliente();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    mudaFocusCliente();

                }
            } else if (requestCode == LISTA_PROFISSIONAIS) {
                // A professional chosen from the list is shown as "code - name", and the flow
                // moves to the sale type.
                if (profissional != null) {
                    target = profissional.getCodigo() + " - " + profissional.getNome();
                    edtProfissional.setText(target);
                    this.mudaFocusAuxiliar();
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_profissionalnaolocalizado, this);
                    edtProfissional.setText("");
                }
            } else if (requestCode == LISTA_PACOTES) {
                // A chosen package shows its service code and name as the item.
                if (pacote == null) {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_pacotenaolocalizado, this);
                    VendaClienteActivity.edtItem.setText("");
                } else {
                    String finalResult = pacote.getCodigoServico() + " - " + pacote.getNomeServico();
                    VendaClienteActivity.edtItem.setText(finalResult);
                    // The package's service price is loaded, and focusQuantidade runs only once it
                    // arrives.
                    this.pesquisarValorServico(this::focusQuantidade);
                }
            } else if (requestCode == LISTA_ASSISTENTE) {
                // The assistant chosen from the list is shown and focus moves to the hidden
                // auxiliary assistant field.
                parseAssistente(assistente);
                this.edtAuxAssistente.setFocusableInTouchMode(true);
                this.edtAuxAssistente.requestFocus();
                this.edtAssistente.clearFocus();
                this.edtAssistente.setFocusableInTouchMode(false);
            } else if (requestCode == LISTA_ITENS_SERVICOS) {
                // The chosen service is shown, and its price is loaded before focusQuantidade
                // runs.
                target = servico.getCodigo() + " - " + servico.getNome();
                VendaClienteActivity.edtItem.setText(target);
                this.pesquisarValorServico(this::focusQuantidade);
            } else if (requestCode == LISTA_ITENS) {

                // The price is loaded synchronously, focus moves to quantity, and then stock is
                // checked; msgEstoque is the flag pesquisarEstoqueProduto has just set. When stock
                // is not negative, the item field can no longer take focus by touch.
                if (produto != null) {
                    target = produto.getCodigo() + " - " + produto.getNome();
                    VendaClienteActivity.edtItem.setText(target);
                    pesquisarValorProduto();
                    this.focusQuantidade();
                    pesquisarEstoqueProduto();

                    if (msgEstoque) {
                        if (parametrosAndroid.getBloquearEstoqueNegativo() == 1) {
                            Alerta.mostrarAtencao(VendaClienteActivity.this, getString(R.string.msg_estoquenegativo), 1, false);
                        }
                    } else {
                        VendaClienteActivity.edtItem.clearFocus();
                        VendaClienteActivity.edtItem.setFocusableInTouchMode(false);
                    }

                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_produtonaolocalizado, this);
                    VendaClienteActivity.edtItem.setText("");
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; edtCliente and keyboard are used right after
        // that call and are not bound in this method.
        setContentView((int) R.layout.new_tela_vendacli);
        super.onCreate(savedInstanceState);
        // App Link data is only logged; nothing else reads targetUrl.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }
        eventInicioVenda("sale_customer");
        this.edtCliente.setFocusableInTouchMode(true);
        this.edtCliente.setEnabled(true);
        this.edtCliente.requestFocus();
        // focusedEditText is the field that a scan result (request 9980) is written into in
        // onActivityResult; keyboard.setCurrentEditText receives the same field.
        focusedEditText = this.edtCliente;
        this.keyboard.setCurrentEditText(focusedEditText);
        this.aceitaDesconto = "";
        this.aceitaAjuste = "";
        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<ParametrosAndroid>() {
            @Override
            public ParametrosAndroid doInBackground() {
                if (carregaDadosParametrosAndroid == null) {
                    carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid((BaseActivity) contexto);
                }
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                return parametrosAndroid;
            }

        }, new Completion<ParametrosAndroid>() {
            @Override
            public void onSuccess(Context context, ParametrosAndroid result) {
                // doInBackground also stored its result in the static field, and this checks that
                // field. When it is null, the labels and retiraChar stay untouched, so retiraChar
                // stays 0 and saveSale sends zero discount and adjustment.
                if (parametrosAndroid != null) {
                    if (parametrosAndroid.getDescontoPorcentagem() == 0) {
                        VendaClienteActivity.this.txtValoresX.setText("");
                        VendaClienteActivity.this.txtValoresY.setText("");
                    } else if (parametrosAndroid.getDescontoPorcentagem() == 1) {
                        VendaClienteActivity.this.txtValoresX.setText(MensagensCentralizadas.msg_emporcentagem);
                        VendaClienteActivity.this.txtValoresY.setText(MensagensCentralizadas.msg_emporcentagem);
                        VendaClienteActivity.this.retiraChar = 1;
                    } else if (parametrosAndroid.getDescontoPorcentagem() == 2) {
                        VendaClienteActivity.this.txtValoresX.setText(MensagensCentralizadas.msg_emreal);
                        VendaClienteActivity.this.txtValoresY.setText(MensagensCentralizadas.msg_emreal);
                        VendaClienteActivity.this.retiraChar = 2;
                    }
                    // A caller may start this screen with a Cliente under the extra "cliente",
                    // which replaces the static cliente.
                    Bundle extras = VendaClienteActivity.this.getIntent().getExtras();
                    if (extras != null) {
                        VendaClienteActivity.cliente = null;
                        VendaClienteActivity.cliente = (Cliente) extras.get("cliente");
                        if (VendaClienteActivity.cliente != null) {
                            // A client passed in the intent is looked up again. The lookup uses
                            // its own code, or its linked code when the parameters allow only
                            // linked codes or block clients without an entry record.
                            VendaClienteActivity.edtCliente.setText(String.valueOf(parametrosAndroid.getLocalClienteSomenteCodigoVinculado() == 0 && parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 0 ? cliente.getCodigo() : cliente.getCodigoVinculado()));
                            VendaClienteActivity.this.pesquisarClientes();
                            VendaClienteActivity.edtProfissional.setText("");
                            VendaClienteActivity.edtProfissional.setFocusableInTouchMode(true);
                            VendaClienteActivity.edtProfissional.setEnabled(true);
                            VendaClienteActivity.edtProfissional.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        });
        // Each input is registered with mg.AZFocusEdit together with its container; edtAuxiliar
        // shares dadosProfissional with the professional field.
        mg.AZFocusEdit(edtCliente, dadosCliente, this);
        mg.AZFocusEdit(edtProfissional, dadosProfissional, this);
        mg.AZFocusEdit(edtAuxiliar, dadosProfissional, this);
        mg.AZFocusEdit(edtItem, dadosItem, this);
        mg.AZFocusEdit(edtQuantidade, dadosQuantidade, this);
        mg.AZFocusEdit(edtDesconto, dadosDesconto, this);
        mg.AZFocusEdit(edtAjuste, dadosAjuste, this);
        mg.AZFocusEdit(edtAssistente, dadosAssistente, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (tipoVendas > 0) {
            edtItem.setFocusableInTouchMode(true);
            edtItem.setEnabled(true);
            edtItem.requestFocus();
        }

        if (cliente != null) {
            if (cliente.getAssinatura() != null) {
                int rotation;
                rotation = getRequestedOrientation();
                if (rotation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gravaDados();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Returns DescontoPorcentagem, or 0 with an alert (id 22) when parameters are not loaded, so a
     * missing parameter set behaves like mode 0 in the quantity steps.
     */
    public int parametroDESC_PORCENTAGEM() {
        int isPorcentagem = 0;
        try {
            if (parametrosAndroid != null) {
                isPorcentagem = parametrosAndroid.getDescontoPorcentagem();
            } else {
                Alerta.mostrarAtencao(this, "Falha na pesquisa do parametro Desconto Porcentagem. Objeto ParametroAndroid esta nulo.", 22, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isPorcentagem;
    }

    /*MÉTODO RESPONSÁVEL POR CONSULTAR SE EXISTE ITEMS EM ESTOQUE*/
    public void pesquisarEstoqueProduto() {
        try {
            if (produto != null) {
                tvTotalEstoqueProduto.setText(String.format("%.2f", produto.getQuantidadeEstoque()));

                // Only with BloquearEstoqueNegativo 1 does negative stock also clear permiteGravar
                // and raise an alert with id 22; zero stock counts as not negative.
                if (produto.getQuantidadeEstoque() < 0) {
                    if (parametrosAndroid != null && parametrosAndroid.getBloquearEstoqueNegativo() == 1) {
                        permiteGravar = false;
                        Alerta.mostrarAtencao(this, getString(R.string.msg_estoquenegativo), 22, false);
                    }
                    msgEstoque = true;
                } else {
                    msgEstoque = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*MÉTODO PARA PESQUISAR ITEM*/
    public void pesquisarItemServico() {
        final String texto;
        texto = edtItem.getText().toString();
        final String wordsServico[] = texto.split("-");
        String cod_profissional = edtProfissional.getText().toString().split(" -")[0];
        final Context contexto = this;
        Tasks.executeInBackground(contexto, new BackgroundWork<Servico>() {
            @Override
            public Servico doInBackground() {
                if (carregaDadosServicos == null) {
                    carregaDadosServicos = new CarregaDadosServicos((BaseActivity) contexto);
                }
                servico = carregaDadosServicos.getServicoDados(texto, String.valueOf(profissional.getCodigo()));
                return servico;
            }
        }, new Completion() {
            @Override
            public void onSuccess(Context context, Object result) {
                parseItemServico((Servico) result);
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads the product price record on the calling thread, keyed by "Produto", the product code
     * and the client code, so produto and cliente must both be set. Any exception, such as one
     * caused by a missing price record, is caught, leaving vlUnitario and vlValorTotal as they
     * were.
     */
    public void pesquisarValorProduto() {
        if (carregaDadosValor == null) {
            carregaDadosValor = new CarregaDadosValor(this);
        }
        try {
            String texto;
            String[] produtoCodigo;
            texto = VendaClienteActivity.edtItem.getText().toString();
            produtoCodigo = texto.split(" - ");
            Log.i("Parametro cod produto: ", String.valueOf(produto.getCodigo()));
            Log.i("Parametro cod clinete: ", String.valueOf(cliente.getCodigo()));
            VendaClienteActivity.itemVendaCliente = carregaDadosValor.getItemVendaClienteDados("Produto", String.valueOf(produto.getCodigo()), String.valueOf(cliente.getCodigo()));
            if (VendaClienteActivity.itemVendaCliente != null) {
                VendaClienteActivity.tvValorUnitario.setText(String.format("R$ %.2f", VendaClienteActivity.itemVendaCliente.getPrecoUnitario()));
                // A list price of 100 and a discounted price of 90 give vlUnitario 90, while
                // tvValorUnitario shows the 100; a discounted price of 0 gives 100.
                vlUnitario = VendaClienteActivity.itemVendaCliente.getPrecoUnitarioComDesconto();
                if (vlUnitario == 0) {
                    vlUnitario = VendaClienteActivity.itemVendaCliente.getPrecoUnitario();
                }
            }

            // Cleared so that somaDesconto's percent mode uses vlUnitario as its base unless the
            // agreement block below sets a discounted price.
            valorJaDescontadoConvenio = 0;
            // The agreement block runs only when retornaValorCADASTROCONVENIO gives a positive
            // value for "Produto".
            if (retornaValorCADASTROCONVENIO("Produto") > 0) {
                vlMaximoDescontoReal = 0; // ZERA O DESCONTO, TODA VEZ QUE PESQUISAR UM NOVO PRODUTO
                vlMaximoDescontoReal = itemVendaCliente.getDescontoMaximoUnitario();
                if (vlMaximoDesconto > 0) {
                    if (retornaValorCADASTROCONVENIO("Produto") > vlMaximoDesconto) {
                        vlMaximoDescontoReal = vlMaximoDesconto;
                        recebeValorMaximo = true;
                    } else {
                        recebeValorMaximo = false;
                    }
                    valorDescontoConvenio = 0;// ZERA O VALOR DE DESCONTO  PARA RECEBER O VALOR MÁXIMO DO CONVÊNIO
                    if (recebeValorMaximo == true) {
                        valorDescontoConvenio = (vlUnitario * vlMaximoDesconto / 100);
                    } else {
                        valorDescontoConvenio = (vlUnitario * retornaValorCADASTROCONVENIO("Produto") / 100);
                    }
                    valorJaDescontadoConvenio = vlUnitario - valorDescontoConvenio;

                    tvValorUniDesconto.setText(String.format("R$ %.2f", valorJaDescontadoConvenio));
                }
            }
            // The total starts as the discounted unit price for one unit, or the unit price when
            // that is 0. The quantity step then multiplies it.
            vlValorTotal = VendaClienteActivity.itemVendaCliente.getPrecoUnitarioComDesconto();
            if (vlValorTotal == 0) {
                vlValorTotal = VendaClienteActivity.itemVendaCliente.getPrecoUnitario();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*MÉTODO PARA PESQUISAR VALOR SERVIÇO; o passo seguinte roda quando o preço chega*/
    public void pesquisarValorServico(final Runnable depois) {
        final String texto;
        final String tipo = "Servico";
        final String[] partesCliente;
        texto = edtItem.getText().toString();
        partesCliente = texto.split(" - ");
        final String codProfissional = edtProfissional.getText().toString().split(" - ")[0];
        BaseActivity.currentActivity = this;
        Tasks.executeInBackground(BaseActivity.currentActivity, new BackgroundWork<ItemVendaCliente>() {

            @Override
            public ItemVendaCliente doInBackground() throws Exception {
                if (carregaDadosValor == null) {
                    carregaDadosValor = new CarregaDadosValor(BaseActivity.currentActivity);
                }
                if (servico != null) {
                    itemVendaCliente = carregaDadosValor.getItemVendaClienteDados(tipo, String.valueOf(servico.getCodigo()), String.valueOf(cliente.getCodigo()));
                } else if (pacote != null) {
                    itemVendaCliente = carregaDadosValor.getItemVendaClienteDados(tipo, String.valueOf(pacote.getCodigoServico()), String.valueOf(cliente.getCodigo()));
                }

                if (itemVendaCliente != null) {
                    return itemVendaCliente;
                } else {
                    throw new Exception("itemVendaCliente is null");
                }

            }
        }, new Completion() {

            @Override
            public void onSuccess(Context context, Object result) {
                // Here vlUnitario takes the record's discounted price directly, while
                // tvValorUnitario shows the list price.
                if (servico != null || pacote != null) {
                    tvValorUnitario.setText(String.format("R$ %.2f", itemVendaCliente.getPrecoUnitario()));
                    vlUnitario = itemVendaCliente.getPrecoUnitarioComDesconto();
                    // The agreement block runs only when retornaValorCADASTROCONVENIO gives a
                    // positive value for "Serviço".
                    if (retornaValorCADASTROCONVENIO("Serviço") > 0) {
                        vlMaximoDescontoReal = 0;// ZERA O DESCONTO, TODA VEZ QUE PESQUISAR UM NOVO SERVIÇO
                        descontoMaximoServico();
                        if (vlMaximoDesconto > 0) {
                            if (retornaValorCADASTROCONVENIO("Serviço") > vlMaximoDesconto) {
                                vlMaximoDescontoReal = vlMaximoDesconto;
                                recebeValorMaximo = true;
                            } else {
                                recebeValorMaximo = false;
                            }
                            valorDescontoConvenio = 0;// ZERA O VALOR DE DESCONTO  PARA RECEBER O VALOR MÁXIMO DO CONVÊNIO
                            if (recebeValorMaximo == true) {
                                valorDescontoConvenio = (vlUnitario * vlMaximoDesconto / 100);
                            } else {
                                valorDescontoConvenio = (vlUnitario * retornaValorCADASTROCONVENIO("Serviço") / 100);
                            }
                            valorJaDescontadoConvenio = vlUnitario - valorDescontoConvenio;

                            tvValorUniDesconto.setText(String.format("R$ %.2f", valorJaDescontadoConvenio));
                        }
                    } else {
                        // Without an agreement value, the discounted price is the base for percent
                        // discounts in somaDesconto and is also shown as the discounted unit
                        // price.
                        valorJaDescontadoConvenio = vlUnitario;
                        tvValorUniDesconto.setText(String.format("R$ %.2f", valorJaDescontadoConvenio));
                    }
                    // A discounted price of 60 gives a one-unit total of 60, which the quantity
                    // step in setFocusEdit then multiplies by the quantity.
                    vlValorTotal = valorJaDescontadoConvenio > 0 ? valorJaDescontadoConvenio : itemVendaCliente.getPrecoUnitarioComDesconto();
                }
                depois.run();
            }

            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
            }
        });
    }

    public double retornaValorCADASTROCONVENIO(String s) {
        return 0;
    }

    @Override
    public void retornoDialago(int intentCameFrom, int _operation) {
        switch (intentCameFrom) {
            case 1:
                this.edtQuantidade.setText("");
                this.edtQuantidade.setFocusableInTouchMode(true);
                this.edtQuantidade.requestFocus();
                return;
            case 10:
                VendaClienteActivity.edtCliente.requestFocus();
                return;
            case 11:
                this.edtProfissional.requestFocus();
                return;
            case 12:
                this.edtItem.requestFocus();
                return;
            case 22:
                this.edtItem.setText("");
                this.edtItem.setFocusableInTouchMode(true);
                this.edtItem.requestFocus();
                return;
            case 20:
            case 21:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Tap handler for the sale type labels; it acts only while edtAuxiliar has focus, which
     * mudaFocusAuxiliar gives it once a professional is accepted. The chosen type goes into
     * tipoVendas, its label is highlighted against the other two, and focus moves to the item
     * field; a tap on any other view does nothing.
     */
    public void selectTipoVenda(View v) {
        if (this.edtAuxiliar.isFocused()) {
            TextView aux1;
            TextView aux2;
            TextView aux3;
            if (v.getId() == R.id.txtProduto) {
                VendaClienteActivity.tipoVendas = 1;
                aux1 = VendaClienteActivity.txtProduto;
                aux2 = VendaClienteActivity.txtServico;
                aux3 = VendaClienteActivity.txtPacote;
            } else if (v.getId() == R.id.txtServico) {
                VendaClienteActivity.tipoVendas = 2;
                aux1 = VendaClienteActivity.txtServico;
                aux2 = VendaClienteActivity.txtProduto;
                aux3 = VendaClienteActivity.txtPacote;
            } else if (v.getId() != R.id.txtPacote) {
                return;
            } else {
                VendaClienteActivity.tipoVendas = 3;
                aux1 = VendaClienteActivity.txtPacote;
                aux2 = VendaClienteActivity.txtProduto;
                aux3 = VendaClienteActivity.txtServico;
            }
            highlightView(aux1, aux2, aux3, VendaClienteActivity.spTipoVendas);
            entraFocusItem();
        }
    }

    @Override
    public void setFocusEdit() {

        if (this.edtCliente.isFocused()) {
            // Parameters are reloaded synchronously each time the client is confirmed, so later
            // steps read the current configuration; a failure leaves parametrosAndroid null.
            parametrosAndroid = null;
            if (carregaDadosParametrosAndroid == null) {
                carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
            }
            try {
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            keyboard.enableBtLetras(true);
            final String texto = edtCliente.getText().toString();
            // Only digits count as a code: "120" is looked up, while "120 - NAME" or " 120" goes
            // to the list branch instead.
            if (texto.matches("[0-9]+")) {
                pesquisarClientes();
            } else {
                if (texto.trim().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Atenção!");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Para consultar cliente é necessário informar o código ou parte do nome.");
                    builder.setNeutralButton("OK", null);
                    builder.show();
                    edtCliente.setFocusable(true);
                } else {
                    //busca de clientes pela lista
                    parametrosAndroid = null;
                    if (carregaDadosParametrosAndroid == null) {
                        carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(VendaClienteActivity.this);
                    }
                    // The parameters are loaded once more in the background, and the client list
                    // opens only when they arrive.
                    Tasks.executeInBackground(BaseActivity.currentActivity, new BackgroundWork<ParametrosAndroid>() {
                        @Override
                        public ParametrosAndroid doInBackground() {
                            parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
                            return parametrosAndroid;
                        }
                    }, new Completion<ParametrosAndroid>() {

                        @Override
                        public void onSuccess(Context context, ParametrosAndroid result) {
                            if (parametrosAndroid != null) {
                                Intent it_lista = new Intent(VendaClienteActivity.this, ListaClientesActivity.class);
                                startActivityForResult(it_lista, LISTA_CLIENTES);
                            }

                        }

                        @Override
                        public void onError(Context context, Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
            // The professional field is enabled as soon as the client text is not empty, before
            // the lookup or the list has returned.
            String campoFocoCliente = edtCliente.getText().toString();
            if (campoFocoCliente.trim().equals(""))
                return;
            this.edtProfissional.setEnabled(true);
        } else if (this.edtProfissional.isFocused()) {
            String campoFocoProfissional = edtProfissional.getText().toString();
            if (campoFocoProfissional.matches("[0-9]+")) {
                pesquisarProfissionais();
            } else {
                if (campoFocoProfissional.trim().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Atenção!");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Para consultar profissional é necessário informar o código ou parte do nome.");
                    builder.setNeutralButton("OK", null);
                    builder.show();
                    edtProfissional.setFocusable(true);
                } else {
                    Intent it_lista = new Intent(this, ListaProfissionaisActivity.class);
                    startActivityForResult(it_lista, LISTA_PROFISSIONAIS);
                }
            }
            campoFocoProfissional = edtProfissional.getText().toString();
            if (campoFocoProfissional.trim().equals(""))
                return;
            // This reads profissional as it is at this moment, while the lookup started above
            // assigns it later; in multi-entry mode, where fazMultiVendas keeps profissional,
            // focus moves on to the sale type right away.
            if (profissional != null)
                mudaFocusAuxiliar();

        } else if (this.edtAuxiliar.isFocused()) {
            // Confirming edtAuxiliar moves focus to the sale type bar and enables the item input.
            VendaClienteActivity.spTipoVendas.setFocusableInTouchMode(true);
            VendaClienteActivity.spTipoVendas.requestFocus();
            VendaClienteActivity.edtAuxiliar.hasFocus();
            VendaClienteActivity.edtAuxiliar.setFocusableInTouchMode(false);
            this.edtItem.setEnabled(true);

            this.keyboard.buttonEnable();
        } else if (this.edtItem.isFocused()) {
            String campoFocoItem = this.edtItem.getText().toString();
            // A numeric item is looked up by code for products and services; packages open the
            // package list for both numeric and text input.
            if (campoFocoItem.matches("[0-9]+")) {
                if (tipoVendas == 1) {
                    //PRODUTO
                    pesquisarItemProduto();
                } else if (tipoVendas == 2) {
                    //SERVIÇO
                    pesquisarItemServico();
                } else if (tipoVendas == 3) {
                    //PACOTE
                    Intent it_lista = new Intent(this, ListaBuscaPacotesActivity.class);
                    startActivityForResult(it_lista, LISTA_PACOTES);
                }
            } else {
                // Empty item text shows a dialog and clears permiteGravar; other text opens the
                // list for the current type, with services going through
                // verificaHabilidadeProfissionalListagem.
                if (campoFocoItem.trim().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Atenção!");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Para consultar Produto/Serviço/Pacote é necessário informar o código ou parte da descrição.");
                    permiteGravar = false;
                    builder.setNeutralButton("OK", null);
                    builder.show();
                    this.edtItem.setFocusable(true);
                } else {
                    if (tipoVendas == 1) {
                        //PRODUTO
                        Intent it_lista = new Intent(this, ListaItensProdutosActivity.class);
                        startActivityForResult(it_lista, LISTA_ITENS);
                    } else if (tipoVendas == 2) {
                        //SERVIÇO
                        verificaHabilidadeProfissionalListagem();
                    } else if (tipoVendas == 3) {
                        //PACOTE
                        Intent it_lista = new Intent(getBaseContext(), ListaBuscaPacotesActivity.class);
                        startActivityForResult(it_lista, LISTA_PACOTES);
                    }
                }
            }
        } else if (this.edtQuantidade.isFocused()) {
            // An empty quantity becomes "1" and skips the fraction check; otherwise "2,5" or "2.5"
            // is refused as "Quantidade inválida." unless PermitirQuantidadeFracionada is 1.
            if (this.edtQuantidade.getText().toString().trim().equals(""))
                this.edtQuantidade.setText("1");
            else if (!VendaClienteActivity.this.verificaQuantidadeFracionada()) {
                if ((this.edtQuantidade.getText().toString().trim().indexOf(",") != -1) || (this.edtQuantidade.getText().toString().trim().indexOf(".") != -1)) {
                    permiteGravar = false;
                    ShowMensagem.showMessage("Atenção!", "Quantidade inválida.", this);
                    focusQuantidade();
                    edtQuantidade.setText("");
                    return;
                }
            }
            // For packages the quantity must be a whole number no larger than creditosPacote: 3
            // against "2" is refused with msg_quantidademaior and permiteGravar false, while 2 is
            // accepted.
            if (VendaClienteActivity.tipoVendas == 3) {
                int qtdInt = Integer.parseInt(edtQuantidade.getText().toString());
                int maxQtd = Integer.parseInt(creditosPacote);
                if (qtdInt > maxQtd) {
                    permiteGravar = false;
                    Alerta.mostrarAtencao(this, getString(R.string.msg_quantidademaior), 1, false);
                } else {
                    permiteGravar = true;
                }

                // Package lines skip discount and adjustment and show zero prices.
                this.txDesconto.setEnabled(false);
                this.txAjuste.setEnabled(false);
                VendaClienteActivity.edtDesconto.setEnabled(false);
                VendaClienteActivity.edtAjuste.setEnabled(false);
                VendaClienteActivity.tvValorUnitario.setText("R$ 0,00");
                VendaClienteActivity.tvValorUniDesconto.setText("R$ 0,00");
                VendaClienteActivity.tvValorTotal.setText("R$ 0,00");

                // An accepted package quantity goes to the assistant or, when the assistant is not
                // asked, to the signature (PedirAssinaturaPacotes 1) or the save confirmation.
                if (permiteGravar) {
                    if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                        focusAssistente();
                    } else {
                        if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                            getAssinatura();
                        } else {
                            gravaDados();
                        }
                    }
                }
            } else {
                // Products and services first get their discount and adjustment setup; the type
                // blocks below run afterwards and may move focus again.
                this.verificaDescontoAjuste();
            }

            // The quantity is parsed after the comma swap and permiteGravar starts false again.
            // For products it turns true only after the stock rule passes: with
            // PermiteEstoqueNegativo "Nao", a quantity above stock, such as 5 with 4 in stock,
            // shows an alert and stops.
            vlQuantidade = Double.parseDouble(VendaClienteActivity.edtQuantidade.getText().toString().replace(",", "."));
            permiteGravar = false;
            /*PRODUTO*/
            if (tipoVendas == 1) {
            /*SE O PRODUTO NÃO PERMITE ESTOQUE NEGATIVO SERÁ VERIFICADO SE A QUANTIDADE ULTRAPASSA O TOTAL DE ESTOQUE
            * CASO SEJA VERDADEIRO SERÁ EXIBIDO UM ALERTA*/
                if (TextUtils.equals(this.produto.getPermiteEstoqueNegativo(), "Nao") && vlQuantidade > this.produto.getQuantidadeEstoque()) {
                    permiteGravar = false;
                    Alerta.mostrarAtencao(this, "A quantidade não pode ser superior ao total em estoque: " + this.produto.getQuantidadeEstoque(), 1, false);
                    return;
                }
                permiteGravar = true;
                VendaClienteActivity.edtQuantidade.hasFocus();
                VendaClienteActivity.edtQuantidade.setFocusableInTouchMode(false);
                VendaClienteActivity.tvValorUnitario.setText(String.format("R$ %.2f", vlUnitario));
                // vlUnitario 90 and quantity 3 give a total of 270.
                VendaClienteActivity.vlValorTotal = VendaClienteActivity.vlUnitario * vlQuantidade;
                VendaClienteActivity.tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal));
                // With a discount mode set, the next field is discount if the product accepts it,
                // otherwise adjustment, otherwise the assistant, or saving when the assistant is
                // not asked; mode 0 goes to the assistant field.
                if (parametroDESC_PORCENTAGEM() != 0) {
                    if (produto.getAceitaDesconto().equals("Sim")) {
                        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(true);
                        this.edtDesconto.setEnabled(true);
                        VendaClienteActivity.edtDesconto.requestFocus();
                    } else if (produto.getAceitaAjuste().equals("Sim")) {
                        VendaClienteActivity.edtAjuste.setFocusableInTouchMode(true);
                        this.edtAjuste.setEnabled(true);
                        VendaClienteActivity.edtAjuste.requestFocus();
                    } else {
                        if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                            this.edtAssistente.setFocusableInTouchMode(true);
                            this.edtAssistente.requestFocus();
                            keyboard.enableBtLetras(true);
                        } else {
                            if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                                getAssinatura();
                            } else {
                                gravaDados();
                            }
                        }
                    }
                } else {
                    this.edtAssistente.setFocusableInTouchMode(true);
                    this.edtAssistente.setEnabled(true);
                    this.edtAssistente.requestFocus();
                    keyboard.enableBtLetras(true);
                    VendaClienteActivity.edtAjuste.hasFocus();
                    VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
                }
            } else if (tipoVendas == 3) {
                // Packages end at the assistant step.
                this.focusAssistente();
                return;
            } else {
                // Services reach this branch. vlValorTotal still holds the one-unit price from
                // pesquisarValorServico, so the unit label shows it and the total becomes that
                // price times the quantity: 60 × 2 = 120.
                VendaClienteActivity.edtQuantidade.hasFocus();
                VendaClienteActivity.edtQuantidade.setFocusableInTouchMode(false);
                VendaClienteActivity.tvValorUnitario.setText(String.format("R$ %.2f", VendaClienteActivity.vlValorTotal));
                VendaClienteActivity.vlValorTotal = vlValorTotal * vlQuantidade;
                VendaClienteActivity.tvValorTotal.setText(String.format("R$ %.2f", vlValorTotal));
                permiteGravar = true;
                // Any discount mode opens the discount field; mode 0 goes to the assistant, or
                // straight to saving when the assistant is not asked.
                if (parametroDESC_PORCENTAGEM() != 0) {
                    this.txDesconto.setEnabled(true);
                    VendaClienteActivity.edtDesconto.setFocusableInTouchMode(true);
                    this.edtDesconto.setEnabled(true);
                    VendaClienteActivity.edtDesconto.requestFocus();
                } else if (parametrosAndroid.getNaoPerguntaAssistente() == 0) {
                    this.edtAssistente.setFocusableInTouchMode(true);
                    this.edtAssistente.setEnabled(true);
                    this.edtAssistente.requestFocus();
                    keyboard.enableBtLetras(true);
                    VendaClienteActivity.edtAjuste.hasFocus();
                    VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
                } else {
                    if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                        getAssinatura();
                        VendaClienteActivity.edtAuxAssistente.hasFocus();
                        VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);
                    } else {
                        gravaDados();
                        VendaClienteActivity.edtAuxAssistente.hasFocus();
                        VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);

                    }
                    return;
                }
            }
        } else if (this.edtDesconto.isFocused()) {
            // An empty discount skips to the adjustment field when the item accepts adjustments
            // and to the assistant otherwise; packages go straight to the assistant.
            if (this.edtDesconto.getText().length() == 0) {
                if (tipoVendas == 1) {
                    if (!aceitaAjusteProduto()) {
                        focusAssistente();
                    } else {
                        this.txAjuste.setEnabled(true);
                        VendaClienteActivity.edtAjuste.setEnabled(true);
                        focusAjuste();
                        VendaClienteActivity.edtDesconto.hasFocus();
                        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(false);
                    }
                } else if (tipoVendas == 2) {
                    if (!aceitaAjusteServico()) {
                        focusAssistente();
                    } else {
                        this.txAjuste.setEnabled(true);
                        VendaClienteActivity.edtAjuste.setEnabled(true);
                        focusAjuste();
                        VendaClienteActivity.edtDesconto.hasFocus();
                        VendaClienteActivity.edtDesconto.setFocusableInTouchMode(false);
                    }
                } else if (tipoVendas == 3) {
                    this.focusAssistente();
                }
            } else {
                // A typed discount moves focus to the assistant first; the checks below may pull
                // it back to the discount field.
                focusAssistente();
            }
            if (VendaClienteActivity.edtDesconto.getText().toString().length() <= 0) {
                return;
            }
            // The typed number, such as "10" or "10,5", is parsed after the comma swap;
            // somaDesconto then rewrites the field with its unit.
            this.vlDesconto = Double.parseDouble(VendaClienteActivity.edtDesconto.getText().toString().trim().replace(",", "."));
            if (tipoVendas == 1) {
                if (!aceitaDescontoProduto()) {
                    this.somaDesconto(this.vlDesconto);
                } else {
                    // When the product accepts discounts, vlMaximoDescontoReal is zeroed so
                    // calculaDescontoMaximo refills it. In reais mode, a per-unit maximum of 5 and
                    // quantity 3 give a limit of 15, so 16 is refused with the limit shown and 15
                    // is applied.
                    vlMaximoDescontoReal = 0;
                    descontoMaximoProduto();
                    calculaDescontoMaximo();
                    if (this.vlDesconto > vlMaximoDescontoReal) {
                        verificaMaximoDesconto();
                        VendaClienteActivity.edtDesconto.setText("");
                        focusDesconto();
                    } else {
                        this.somaDesconto(this.vlDesconto);
                    }
                }
            } else if (tipoVendas == 2) {
                if (!aceitaDescontoServico()) {
                    this.somaDesconto(this.vlDesconto);
                } else {
                    vlMaximoDescontoReal = 0;
                    descontoMaximoServico();
                    calculaDescontoMaximo();
                    // For services, a limit of 0 means no limit is enforced, and the discount is
                    // applied.
                    if (vlMaximoDescontoReal > 0) {
                        if (this.vlDesconto > vlMaximoDescontoReal) {
                            verificaMaximoDesconto();
                            VendaClienteActivity.edtDesconto.setText("");
                            focusDesconto();
                        } else {
                            this.somaDesconto(this.vlDesconto);
                        }
                    } else {
                        this.somaDesconto(this.vlDesconto);
                    }
                }
            } else {
                // Package lines stop here without a total update.
                return;
            }
            this.valorTotal();
        } else if (this.edtAjuste.isFocused()) {
            // A typed adjustment is applied only when the item accepts adjustments; otherwise a
            // dialog explains this, and the field is cleared and refocused.
            if (VendaClienteActivity.edtAjuste.getText().toString().length() > 0) {
                if (tipoVendas == 1) {
                    if (aceitaAjusteProduto()) {
                        this.somaAjuste(this.vlAjuste);
                        this.valorTotal();
                    } else {
                        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                        alerta.setTitle("Atenção!");
                        alerta.setMessage("Este produto não está habilitado para ajuste.");
                        alerta.setNeutralButton("OK", null);
                        alerta.show();
                        edtAjuste.setText("");
                        focusAjuste();
                    }
                } else if (tipoVendas == 2) {
                    if (aceitaAjusteServico()) {
                        this.somaAjuste(this.vlAjuste);
                        this.valorTotal();
                    } else {
                        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                        alerta.setTitle("Atenção!");
                        alerta.setMessage("Este serviço não está habilitado para ajuste.");
                        alerta.setNeutralButton("OK", null);
                        alerta.show();
                        edtAjuste.setText("");
                        this.focusAjuste();
                    }
                }
            }
            // Focus then passes to the assistant field, and the adjustment field can no longer
            // take focus by touch.
            this.edtAssistente.setFocusableInTouchMode(true);
            this.edtAssistente.setEnabled(true);
            this.edtAssistente.requestFocus();
            keyboard.enableBtLetras(true);
            VendaClienteActivity.edtAjuste.hasFocus();
            VendaClienteActivity.edtAjuste.setFocusableInTouchMode(false);
        } else if (this.edtAssistente.isFocused()) {
            String texto = this.edtAssistente.getText().toString().trim();
            if (texto.matches("[0-9]+")) {
                // A numeric assistant code must differ from the professional's code, the part of
                // the professional field before " - ": with "15 - NAME" there, "15" is refused
                // with msg_assistigualprof and "12" starts the lookup.
                String cliente = this.edtProfissional.getText().toString().split(" - ")[0];
                Log.i("AZ", "cod1 " + cliente);
                if (!this.edtAssistente.getText().toString().trim().equals(cliente.trim())) {
                    // After the lookup starts, focus moves to edtAuxAssistente when the field is
                    // not empty, so the next confirmation there leads to saving; parseAssistente
                    // fills the field when the lookup returns.
                    pesquisarAssistentes();
                    if (!this.edtAssistente.getText().toString().trim().equals("")) {
                        this.edtAuxAssistente.setFocusableInTouchMode(true);
                        VendaClienteActivity.edtAuxAssistente.hasFocus();
                        this.edtAuxAssistente.requestFocus();
                        return;
                    }
                    return;
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistigualprof, this);
                    this.edtAssistente.setText("");
                    this.edtAssistente.setFocusableInTouchMode(true);
                    this.edtAssistente.hasFocus();
                    this.edtAssistente.requestFocus();
                    return;
                }
            }
            // Text without " - " that is not all digits opens the assistant list. An empty field,
            // or an accepted "code - name", goes to the signature (packages with
            // PedirAssinaturaPacotes 1) or to the save confirmation.
            if (this.edtAssistente.getText().toString().length() > 0 &&
                    !(texto.contains(" - "))) {
                Intent it_lista = new Intent(this, ListaAssistenteActivity.class);
                startActivityForResult(it_lista, LISTA_ASSISTENTE);
            } else {
                if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                    getAssinatura();
                } else {
                    gravaDados();
                }
                return;
            }

        } else if (this.edtAuxAssistente.isFocused()) {
            // When the assistant is not asked, confirming here saves directly; otherwise the
            // field's text is compared with the professional code, and only a different value
            // proceeds to saving.
            if (parametrosAndroid.getNaoPerguntaAssistente() != 0) {
                if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                    getAssinatura();
                    VendaClienteActivity.edtAuxAssistente.hasFocus();
                    VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);
                } else {
                    gravaDados();
                    VendaClienteActivity.edtAuxAssistente.hasFocus();
                    VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);
                    return;
                }
            } else {
                String cliente = this.edtProfissional.getText().toString().split(" - ")[0];

                if (!this.edtAuxAssistente.getText().toString().trim().equals(cliente.trim())) {
                    if (tipoVendas == 3 && parametrosAndroid.getPedirAssinaturaPacotes() == 1) {
                        getAssinatura();
                        VendaClienteActivity.edtAuxAssistente.hasFocus();
                        VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);
                    } else {
                        gravaDados();
                        VendaClienteActivity.edtAuxAssistente.hasFocus();
                        VendaClienteActivity.edtAuxAssistente.setFocusableInTouchMode(false);
                    }
                } else {
                    ShowMensagem.showMessage("Atenção!", MensagensCentralizadas.msg_assistigualprof, this);
                    this.edtAssistente.setText("");
                    this.edtAssistente.setFocusableInTouchMode(true);
                    this.edtAssistente.hasFocus();
                    this.edtAssistente.requestFocus();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void updateAuxiliar(View v) {
        if (this.edtAuxiliar.isFocused()) {
            TextView aux1;
            TextView aux2;
            TextView aux3;
            if (v.getId() == R.id.bt_1) {
                VendaClienteActivity.tipoVendas = 1;
                aux1 = VendaClienteActivity.txtProduto;
                aux2 = VendaClienteActivity.txtServico;
                aux3 = VendaClienteActivity.txtPacote;
            } else if (v.getId() == R.id.bt_2) {
                VendaClienteActivity.tipoVendas = 2;
                aux1 = VendaClienteActivity.txtServico;
                aux2 = VendaClienteActivity.txtProduto;
                aux3 = VendaClienteActivity.txtPacote;
            } else if (v.getId() != R.id.bt_3) {
                return;
            } else {
                VendaClienteActivity.tipoVendas = 3;
                aux1 = VendaClienteActivity.txtPacote;
                aux2 = VendaClienteActivity.txtProduto;
                aux3 = VendaClienteActivity.txtServico;
            }
            highlightView(aux1, aux2, aux3, VendaClienteActivity.spTipoVendas);
            entraFocusItem();
        }
    }

    /*MÉTODO PARA PESQUISAR CLIENTE x VINCULADO*/
    public int verificaIDCliente(final int codigo) {
        int retorno = 0;
        String texto = String.valueOf(codigo);
        if (carregaDadosCliente == null) {
            carregaDadosCliente = new CarregaDadosClientes(this);
        }
        // For code 45, a found client returns 45, and onActivityResult accepts the client only
        // when the returned code equals the one it passed.
        Cliente cliente = carregaDadosCliente.getClienteDados(texto, texto, "Sim");

        try {
            if (cliente.toString() != null) {
                retorno = cliente.getCodigo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retorno = 0;
        }
        return retorno;
    }

    /**
     * True only when PermitirQuantidadeFracionada equals 1. Parameters are loaded on first use if
     * missing, and any failure, including a null parameter set, gives false, so decimal quantities
     * are refused.
     */
    public boolean verificaQuantidadeFracionada() {
        boolean fracionada = false;
        try {
            BaseActivity.currentActivity = this;
            if (carregaDadosParametrosAndroid == null) {
                carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(BaseActivity.currentActivity);
            }
            if (parametrosAndroid == null) {
                parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
            }
            if (parametrosAndroid.getPermitirQuantidadeFracionada() == 1) {
                fracionada = true;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fracionada;
    }
}
