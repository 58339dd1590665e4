/*
 * Runs the screen for deleting sold items from a client's account, moving the user through three
 * steps: client, then professional, then an optional password. setFocusEdit acts on whichever
 * field has focus. It looks the client and professional up in the background, or opens a list
 * screen when the text is not a plain code. Once a professional is accepted, atualizaLista loads
 * that client's purchases for that professional into the ListView. Tapping a row parses its
 * display strings back into fields and asks for confirmation, then excluirVenda sends the deletion
 * and reloads the list. The static cliente, profissional and itensComprados fields carry state
 * between these steps.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.R;
import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosItensComprados;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.carregadados.CarregaDadosVendaCliente;
import br.com.valridex.azcomanda.carregadados.ExclusaoVendasAdapter;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ExclusaoVendasBusca;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.ItensComprados;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.Profissional;
import br.com.valridex.azcomanda.utils.MetodosGenericos;
import br.com.valridex.azcomanda.utils.ShowMensagem;
import br.com.valridex.azlib.utils.FormatarMoedas;
import br.com.valridex.azlib.utils.MensagensCentralizadas;
import br.com.valridex.azlib.utils.Utils;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExclusaoVendasActivity extends BaseActivity {

	/**
	 * Request codes for startActivityForResult: LISTA_CLIENTES opens the client list and
	 * TELA_EXCLUSAO opens the professional list; onActivityResult reacts only to TELA_EXCLUSAO.
	 */
	private final int LISTA_CLIENTES = 1;
	private final int TELA_EXCLUSAO = 0;
		
	// Objetos utilitarios e outros importantes
	public static ParametrosAndroid parametrosAndroid;
	/**
	 * Set by pesquisarClientes; GetSearchResults and excluirVenda read its code, so it must be
	 * resolved before any list load or deletion.
	 */
	public static Cliente cliente;
	/**
	 * Set by pesquisaProfissional; its code filters the list and its password gates the list step.
	 */
	public static Profissional profissional;
	private Handler handler = new Handler ();
	public static ItemVendaCliente itemExclusaoVendaCliente;
	private MetodosGenericos mg = new MetodosGenericos();
	
	private FormatarMoedas fm = new FormatarMoedas();
	/**
	 * Filled from the tapped row's display strings in the click handler; of these, excluirVenda
	 * sends only gDataHora.
	 */
	private String gDataHora, gOperador, gTipoItem, gCodigoItem, gQuantidadeMovimentada, gCodigoOperacao, gCodigoProf, gCodigoClie;
	private double vlTotalGasto= 0;
	
	/**
	 * Password of the last professional found; empty means the password step is skipped and the
	 * list loads straight away.
	 */
	private String senhaProfissionalPubl;
	
	/**
	 * One map per loaded row, holding the professional's name and code; cleared at the start of
	 * every load so rows do not pile up.
	 */
	private List<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();;
	
	// Carrega Dados
	public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;
	public CarregaDadosClientes carregaDadosCliente;
	public CarregaDadosProfissionais carregaDadosProfissionais;
	public CarregaDadosItensComprados carregaDadosItensComprados;
	public CarregaDadosVendaCliente carregaDadosExclusaoVendaCliente;
	
	/**
	 * Rows from the last load, in the same order as the adapter, so a click position indexes both
	 * this list and the ListView.
	 */
	private List<ItensComprados> listaComprados;
	/**
	 * Row chosen by the last tap; excluirVenda reads its type, code, quantity and package code.
	 */
	public static ItensComprados itensComprados;
	
	public static EditText edClienteEx,edProfissionalEx,edAuxiliarEx,edSenhaProfissionalEx;
	public static TextView txsenhaprofissional;
	private ListView lv1;
	
	// Paineis
	public static LinearLayout dClienteEx, dSenhaProfissionalEx,dProfissionalEx;
		
	/**
	 * Called on a background thread by atualizaLista. Fetches the items for the current client and
	 * professional codes and turns each into display strings. The prefixes written here ("-Tipo:
	 * ", "-Data/Hora: ", "-Quantidade: "...) are what the click handler splits on, so changing
	 * them breaks that parsing. Any exception, such as a null cliente or profissional, is printed
	 * and whatever was built so far is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	private ArrayList<ExclusaoVendasBusca> GetSearchResults() {

		ArrayList<ExclusaoVendasBusca> results = new ArrayList<ExclusaoVendasBusca>();
		
		// Created lazily and reused by the row click handler.
		if (carregaDadosItensComprados == null) {
			carregaDadosItensComprados = new CarregaDadosItensComprados(currentActivity);
		}		
		try {
			
			// Limpa o DataList para atualização da tela
			dataList.clear();
			
			// Kept in the field, not a local, so the click handler can fetch the original object
			// by position.
			listaComprados = carregaDadosItensComprados.getListaItensCompradosDados(cliente.getCodigo(),profissional.getCodigo());
			if (listaComprados != null) {
				if (listaComprados.size() > 0) {
					for (int i = 0; i < listaComprados.size(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("nome",listaComprados.get(i).getNomeProfissional().toString());
						map.put("id",String.valueOf(listaComprados.get(i).getCodigoProfissional()));						
						
						ExclusaoVendasBusca podBusca = new ExclusaoVendasBusca();				
						// Built as "code - name"; the click handler takes the text before the
						// first hyphen as the item code, e.g. "12 - Corte" gives "12".
						String nome_srv = String.valueOf(listaComprados.get(i).getCodigoItem()) + " - " + listaComprados.get(i).getNomeItem().toString();
						String produto_Servico = "-Tipo: " + listaComprados.get(i).getTipoItem().toString();
						String dthr = "-Data/Hora: " + Utils.datetimeToString(listaComprados.get(i).getDataHora());
						// Built as "-Profissional: code - name"; splitting on "-" and taking index
						// 1 gives the text between the hyphens, e.g. "-Profissional: 7 - Ana"
						// gives "Profissional: 7".
						String profis = "-Profissional: " + String.valueOf(listaComprados.get(i).getCodigoProfissional()) + " - " + listaComprados.get(i).getNomeProfissional().toString();
						String quantidade = "-Quantidade: " + String.valueOf(listaComprados.get(i).getQuantidadeItem());
						// Unit value is derived as total divided by quantity, e.g. a total of 30
						// over a quantity of 3 shows 10.
						String preco = "-Valor Unitário: " + fm.formataMoeda(listaComprados.get(i).getTotal() / listaComprados.get(i).getQuantidadeItem());
						String valortotal = "-Valor Total:" + fm.formataMoeda(listaComprados.get(i).getTotal());
												
						podBusca.setNome_sv_pd(nome_srv);
						podBusca.setServico_produto(produto_Servico);
						podBusca.setData_hora(dthr);
						podBusca.setNome_profissional(profis);
						podBusca.setQuantidade(quantidade);
						podBusca.setPreco(preco);
						podBusca.setValortotal(valortotal);
						dataList.add(map);

						results.add(podBusca);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}	
		
		return results;
	}
	
	@Override
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		
		// Definir o layout para a tela home
		setContentView(R.layout.new_exclusao_vendas);
		// The view fields used after this call are the ones initScreen looks up, so they must
		// already be assigned when these lines run.
		super.onCreate(savedInstanceState);

		edClienteEx.setFocusableInTouchMode(true);	
		edClienteEx.setEnabled(true);
		edClienteEx.requestFocus();		
		
		// Definir foco como CLIENTE
		focusedEditText = edClienteEx;
		keyboard.setCurrentEditText(focusedEditText);
				
		// The password label and field stay disabled until a professional with a password has been
		// found.
		selectTextView(null);			
		txsenhaprofissional.setEnabled(false);
		edSenhaProfissionalEx.setEnabled(false);			
		
		// Foco para editar
		mg.AZFocusEdit(edClienteEx, dClienteEx, this);
		mg.AZFocusEdit(edProfissionalEx, dProfissionalEx, this);
		// The auxiliary field shares the professional panel with edProfissionalEx.
		mg.AZFocusEdit(edAuxiliarEx, dProfissionalEx, this);
		mg.AZFocusEdit(edSenhaProfissionalEx, dSenhaProfissionalEx, this);
		
	}
	
	@Override	
	protected void initScreen() {	
	
		edClienteEx = (EditText) findViewById(R.id.edtClienteEx);
		// TYPE_NULL keeps the system soft keyboard from opening; the screen's own keyboard object
		// is pointed at the focused field instead.
		edClienteEx.setInputType(InputType.TYPE_NULL);
		
		edProfissionalEx = (EditText) findViewById(R.id.edtProfissionalEx);
		edProfissionalEx.setInputType(InputType.TYPE_NULL);
		// Disabled until a client branch of setFocusEdit reaches its last line.
		edProfissionalEx.setEnabled(false);
				
		edAuxiliarEx = (EditText) findViewById(R.id.edtAuxiliarEx);
		edAuxiliarEx.setInputType(InputType.TYPE_NULL); 
		
		edSenhaProfissionalEx = (EditText) findViewById(R.id.edtSenhaProfissionalEx);
		edSenhaProfissionalEx.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edSenhaProfissionalEx.setEnabled(false);
		
		txsenhaprofissional = (TextView) findViewById(R.id.txtsenhaprofissional);
		
		lv1 = (ListView) findViewById (R.id.listViewEx);
		
		dClienteEx = (LinearLayout) findViewById(R.id.dadosclientesEx);
		dProfissionalEx = (LinearLayout) findViewById(R.id.dadosprofissionalEx);
		dSenhaProfissionalEx = (LinearLayout) findViewById(R.id.dadosSenhaProfissionalEx);
		
	}

	/**
	 * Used after a failed professional lookup, so the user can type a new code.
	 */
	private void focusProfissional() {
		edProfissionalEx.setText("");
		edProfissionalEx.setFocusableInTouchMode(true);
		edProfissionalEx.requestFocus();
	}
	
	// Método chamado para focar no campo de senha do usuário
	private void focusSenhaProfissional() {
		// Needs a non-null value; pesquisaProfissional sets it just before calling. Empty means no
		// password step, so the list loads at once. Otherwise the password field gets focus, and
		// the list loads only after setFocusEdit accepts the password.
		if (senhaProfissionalPubl.equals("")) {
			txsenhaprofissional.setEnabled(false);
			edSenhaProfissionalEx.setEnabled(false);				
			dSenhaProfissionalEx.setBackgroundColor(Color.TRANSPARENT);
			
			atualizaLista();
			
		} else {
			txsenhaprofissional.setEnabled(true);
			edSenhaProfissionalEx.setEnabled(true);
			edSenhaProfissionalEx.setFocusableInTouchMode(true);
			edSenhaProfissionalEx.requestFocus();			
			selectTextView(txsenhaprofissional);	
		}
	}
	
	/**
	 * Moves focus to the professional field and makes the client field non-focusable by touch, so
	 * the resolved client text is kept.
	 */
	private void mudaFocusCliente() {
		edProfissionalEx.setFocusableInTouchMode(true);
		edProfissionalEx.requestFocus();
	
		edClienteEx.clearFocus();
		edClienteEx.setFocusableInTouchMode(false);		
		keyboard.enableBtLetras(true);		
	}
	
	/**
	 * Loads the rows off the UI thread through Tasks. On success it installs a new adapter and
	 * click listener, replacing those from any earlier load. Errors are only printed, which leaves
	 * the previous list on screen.
	 */
	private void atualizaLista(){
		// Populate the list asynchronously
		Tasks.executeInBackground(currentActivity,
				new BackgroundWork<Object>() {
					@Override
					public Object doInBackground() {
						return GetSearchResults();
					}
				}, new Completion<Object>() {
					@Override
					public void onError(final Context context, final Exception exception) {
						// handle the exception
						exception.printStackTrace();
					}
	
					@Override
					public void onSuccess(final Context context, final Object result) {
						@SuppressWarnings("unchecked")
						ArrayList<ExclusaoVendasBusca> results = (ArrayList<ExclusaoVendasBusca>) result;
						
						// Adapter rows follow the order of results, which matches listaComprados.
						lv1.setAdapter(new ExclusaoVendasAdapter(BaseActivity.currentActivity, results));
						
						lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							@SuppressLint("SimpleDateFormat")
							public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {							
								try {
									
									// Carrega os dados
									if (carregaDadosItensComprados == null) {
										carregaDadosItensComprados = new CarregaDadosItensComprados(currentActivity);
									}		
									
									// Recuperar dados da Lista selecionada
									ExclusaoVendasBusca itemSelecionado = (ExclusaoVendasBusca) lv1.getItemAtPosition(position);
									
									// Div cliente
									String Cliente = edClienteEx.getText().toString().trim();
									// After a lookup the client field reads "code - name", so
									// splitting on " - " gives the code, e.g. "15 - Maria" gives
									// "15". If the text holds a "/", it is split on the slash
									// instead.
									int c = Cliente.indexOf("/");
									String [] vCliente;
									String cSeparador;
									cSeparador = " - ";
									if (c < 0) {
										vCliente = Cliente.split(cSeparador);
									} else {
										vCliente = Cliente.split("/");
									}
									// Recupera o código do cliente
									gCodigoClie = vCliente[0].trim();
									
									// Div Profissional									
									String Profissional = edProfissionalEx.getText().toString().trim();
									// The professional field reads "code - name", e.g. "7 - Ana"
									// gives "7".
									String [] vProfissional = Profissional.split("-");
									
									// Recupera o código do profissional
									gCodigoProf = vProfissional[0].trim();
									
									// The item actually sent for deletion comes from
									// listaComprados by position, not from the parsed strings.
									itensComprados = listaComprados.get(position);									
									
									// Div Tipo
									String Tipo = itemSelecionado.getServico_produto().trim();
									// "-Tipo: Produto" split on ":" gives "-Tipo" and " Produto",
									// so index 1 trimmed is the type.
									String [] vTipo = Tipo.split(":");
									
									// Recupera TIPO
									gTipoItem = vTipo[1].trim();
									// Re-decodes the string's default-charset bytes as ISO-8859-1;
									// excluirVenda applies the same conversion to the type it
									// sends.
									String tipo = new String(gTipoItem.getBytes(), "ISO-8859-1");
									gTipoItem = tipo;
									
									// Div Data
									String DT = itemSelecionado.getData_hora().trim();
									// The date string starts with the separator itself, so index 1
									// is the date text that follows it.
									String [] vDT = DT.split("-Data/Hora: ");
									
									// Recupera Data/Hora
									java.util.Date d = new Date();
									try {
										// If parsing fails, d keeps the current time from new
										// Date(), and that time is what goes into gDataHora.
										d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(vDT[1].trim());										
									} catch (ParseException e1) {
										e1.printStackTrace();
									}									
									gDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d);
																		
									// Div Código
									String cd = itemSelecionado.getNome_sv_pd().trim();
									String [] vCD = cd.split("-");
									
									// Recupera CODIGO Servico/Produto
									gCodigoItem = vCD[0].trim();
									
									// Div Operador
									String Oprador = itemSelecionado.getNome_profissional().trim();
									String [] vOprador = Oprador.split("-");
									
									// Recupera CODIGO Operador
									gOperador = vOprador[1].trim();									
								
									//Div Quantidade
									String Quant = itemSelecionado.getQuantidade().trim();
									String [] vQuant = Quant.split(":");
									
									// Recupera Quantidade
									gQuantidadeMovimentada = vQuant[1].trim();
									
									// O profissional clicou nesse item , solicitar a confirmação da exclusão dele	
									confirmacaoExcluir();					
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					
					}	 
				});
	}
	
	/**
	 * Método que atualiza a lista
	 * */
	private void responseExcluir() {
		
		// Atualiza lista
		atualizaLista();
		
		// Exibe mensagem que foi excluída
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atenção!");
        builder.setMessage(R.string.msg_exclusao);
        
        builder.setNeutralButton("OK", null);
        builder.create().show();
	}
	
	/**
	 * Método utilizado para realizar a movimentação de exclusão
	 * */
	public void excluirVenda() {		
		
		if (carregaDadosExclusaoVendaCliente == null) {
			carregaDadosExclusaoVendaCliente = new CarregaDadosVendaCliente(this);
		}
		
		try {
			
			// Define o tipo
			String tipo = new String(itensComprados.getTipoItem().getBytes(),
					"ISO-8859-1");
			
			// Populate the list asynchronously
			Tasks.executeInBackground(currentActivity,
					new BackgroundWork<Object>() {
						@Override
						public Object doInBackground() {

							// Chama a classe que envia os dados da exclusão
							carregaDadosExclusaoVendaCliente.getExclusaoVendaDados("AZComanda",
									cliente.getCodigo(), profissional.getCodigo(), profissional.getNome().toString(), tipo,
									itensComprados.getCodigoItem(), itensComprados.getQuantidadeItem(), itensComprados.getCodigoCompraPacote(),gDataHora);

							// The value is not used; onSuccess only needs to know the call
							// finished.
							return "";
						}
					}, new Completion<Object>() {
						@Override
						public void onError(final Context context,final Exception exception) {

							// handle the exception
							exception.printStackTrace();
						}

						@Override
						public void onSuccess(final Context context,final Object result) {
							
							responseExcluir();
						}
					});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}	
	
	/**
	 * Método que realiza a confirmação de que o usuário realmente deseja mandar excluir a linha selecionada
	 * */
	private void confirmacaoExcluir(){		
		// Yes runs excluirVenda; Cancel closes the dialog without any action.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atenção!");
        builder.setMessage(R.string.msg_confirmacaoexcluir);
        builder.setPositiveButton(R.string.sim,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {                       
                    	excluirVenda();
                    }
                });
         
        builder.setNegativeButton(R.string.cancelar,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {                    							
                    	
                    }
                });
 
        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();
	}
	
	/**
	 * Método cancela os dados da tela.
	 *
	 */
	@Override
	public void cancelarDadosTela(View view) {
		// Limpa campos foco e lista
		
		edClienteEx.setText("");
		// Puts the screen back to the client step. Removing the adapter also removes the rows and
		// their click handling. The static cliente and profissional are left as they were.
		edClienteEx.setFocusableInTouchMode(true);
		edClienteEx.requestFocus();
		
		edProfissionalEx.setText("");
		edSenhaProfissionalEx.setText("");
		
		lv1.setAdapter(null);
		keyboard.enableBtLetras(true);
		
		edProfissionalEx.setEnabled(false);
		
		selectTextView(null);
		
	}	
	
	/**
	 * Método chamado quando um dialago é disparado.
	 */
	
	@Override
	public void retornoDialago(int dialog, int res) {
		// Dialog de finalilacao.
		if (dialog == 20 || dialog == 21) {
			// Dialog codes 20 and 21 close the screen; any other code is ignored.
			finish();
		}
	}
	
	/**
	 * Método utilizado para receber o retorno da lista de profissionais e atualizar a lista.
	 */
	
	@SuppressLint("NewApi")	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnValues) {		
		
		super.onActivityResult(requestCode, resultCode, returnValues);
		// Only an OK result from the professional list (TELA_EXCLUSAO) reloads the rows; a result
		// from the client list does nothing here.
		if (resultCode == RESULT_OK && requestCode == TELA_EXCLUSAO) {	
				
			Toast.makeText(this, "Passou aqui" , Toast.LENGTH_LONG).show();
			
			// Atualiza Lista				
			atualizaLista();
		}
	}

	@Override
	public void setFocusEdit() {
	
		// Foco em cliente
		if (edClienteEx.isFocused()) {
			
			keyboard.enableBtLetras(true);
			if (edClienteEx.getText().toString().matches("[0-9]+")) {
				// Chama a função para consultar o cliente
				pesquisarClientes();	
			} else {						
				if (!edClienteEx.getText().toString().trim().equals("")) {
					
					// Parâmetros Android
					parametrosAndroid = null;

					// Chama a classe que lista os parâmetros Android
					if (carregaDadosParametrosAndroid == null) {
						carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(this);
					}					
					
					// Populate the list asynchronously
					Tasks.executeInBackground(currentActivity,
							new BackgroundWork<Object>() {
								@Override
								public Object doInBackground() {
									parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
									return parametrosAndroid;
								}
							}, new Completion<Object>() {
								@Override
								public void onError(final Context context,final Exception exception) {
									// handle the exception
									exception.printStackTrace();
								}

								@Override
								public void onSuccess(final Context context,final Object result) {

									// The client list opens only when the parameters were actually
									// fetched.
									if (parametrosAndroid != null) {
										// Tela de Lista de Clientes
										Intent i = new Intent(ExclusaoVendasActivity.this,ListaClientesExclusaoActivity.class);
										startActivityForResult(i, LISTA_CLIENTES);
									}
								}
							});
					
				} else {										
					// Exibir mensagem para digitar o icodigo ou parte da descrição
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Atenção!");
					builder.setMessage("Para consultar Cliente é necessário informar o código ou parte da descrição.");
					builder.setNeutralButton("OK", null);
					builder.show();
					// Setando o focu novamento no clientes					
					edClienteEx.setFocusable(true);
				}
			}
		} else if (edProfissionalEx.isFocused()) {
				
			if (edProfissionalEx.getText().toString().matches("[0-9]+")) {
				pesquisaProfissional(edProfissionalEx.getText().toString().trim());

			} else {
				if (!edProfissionalEx.getText().toString().trim().equals("")){
					
				    Intent j = new Intent(ExclusaoVendasActivity.this,ListaProfissionaisExclusaoActivity.class);
				    startActivityForResult(j, TELA_EXCLUSAO);					
					
				} else {	
														
					// Exibir mensagem para digitar o icodigo ou parte da descrição
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Atenção!");
					builder.setMessage("Para consultar Profissional é necessário informar o código ou parte da descrição.");
					builder.setNeutralButton("OK", null);
					builder.show();	
					// Setando o focu novamento no profissional					
					edProfissionalEx.setFocusable(true);
				}
			}
		} else if (edSenhaProfissionalEx.isFocused()){
			// Confirma senha digitada e executa lista
			if (!profissional.getSenha().toString().equals(edSenhaProfissionalEx.getText().toString().trim())){
				// Senha inválida
				ShowMensagem.showMessage("Atenção!","Senha digitada inválida",this);
				edSenhaProfissionalEx.setText("");
				edSenhaProfissionalEx.setFocusableInTouchMode(true);
				edSenhaProfissionalEx.requestFocus();
				selectTextView(txsenhaprofissional);
				// Desarbilta a Lista
				lv1.setAdapter(null);
				return;
				
			} else {						
				// aciona executar a lista
				atualizaLista();					
				return;
			}	
		}else if (edAuxiliarEx.isFocused()){
			// Profissional sem senha cadastrada chama a lista
			if (profissional != null && "".equals(profissional.getSenha().toString())) {
				atualizaLista();
			}
			return;
							
		} else {
			return;
		}
		// Enables the professional field once a client or professional branch has run.
		edProfissionalEx.setEnabled(true);		
	}
		
	/**
	 * Método utilizado para popular o profissional.
	 */
	
	@SuppressLint("NewApi")
	private void pesquisaProfissional(final String codigo) {
		
		// Chama a classe que consulta o profissional 
		if (carregaDadosProfissionais == null) {
			carregaDadosProfissionais = new CarregaDadosProfissionais(this);
		}

		try {
			
			// Populate the list asynchronously
			Tasks.executeInBackground(currentActivity,new BackgroundWork<Object>() {
				@Override
				public Object doInBackground() {
					profissional = carregaDadosProfissionais.getProfissionalDados(codigo, 0, "Codigo");
					return profissional;
				}
			}, new Completion<Object>() {
				@Override
				public void onError(final Context context,final Exception exception) {

					// handle the exception
					exception.printStackTrace();
				}

				@Override
				public void onSuccess(final Context context,final Object result) {
					
					if (profissional == null || "".equals(profissional.getNome())) {
						ShowMensagem.showMessage("Atenção!",
								MensagensCentralizadas.msg_profissionalnaolocalizado,
								ExclusaoVendasActivity.this);
						focusProfissional();
					} else {
						// Popula a descrição do profissional.
						edProfissionalEx.setText(codigo + " - "	+ profissional.getNome());
						senhaProfissionalPubl = profissional.getSenha().toString();
						focusSenhaProfissional();
					}
				}
			});
			// Runs right after the task is scheduled, before it completes, so a toast appears only
			// when scheduling itself throws.
			finalizaDialogo(false, "");
		} catch (Exception e) {
			finalizaDialogo(true, e.toString());
		}
	}	
	
	/**
	 * Método utilizado para finalizar o dialago.
	 */
	
	private void finalizaDialogo(final boolean exibir,final String mensagem){
		// Posted through the handler created with the activity, so the toast is shown on that
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (exibir) {
					Toast.makeText(ExclusaoVendasActivity.this, mensagem,Toast.LENGTH_LONG).show();
				}
			}
		});
	}
		
	/**
	 * Método de pesquisa os clientes. Dispara a lista.
	 */
	
	private void pesquisarClientes() {
		
		// Chama a classe que consulta os cliente
		if (carregaDadosCliente == null) {
			carregaDadosCliente = new CarregaDadosClientes(this);
		}
		try {
			// Only the text before the first hyphen is sent, passed as both lookup arguments, e.g.
			// "15" or "15 - Maria" both send "15".
			final String cod = edClienteEx.getText().toString();
			final String[] partes = cod.split("-");
			// Populate the list asynchronously
			Tasks.executeInBackground(currentActivity,
					new BackgroundWork<Object>() {
						@Override
						public Object doInBackground() {
							cliente = carregaDadosCliente.getClienteDados(partes[0],partes[0],"Sim");
							return cliente;
						}
					}, new Completion<Object>() {
						@Override
						public void onError(final Context context,
								final Exception exception) {
							// handle the exception
							exception.printStackTrace();
						}

						@Override
						public void onSuccess(final Context context,
								final Object result) {
							// A null client leaves the field unchanged and shows no message.
							if (cliente != null) {
								if (cliente.toString() == null || "".equals(cliente.getNome())) {
									ShowMensagem
											.showMessage(
													"Atenção!",
													MensagensCentralizadas.msg_clientenaolocalizado,
													ExclusaoVendasActivity.this);
									edClienteEx.setText("");
									edClienteEx.setFocusableInTouchMode(true);
									edClienteEx.requestFocus();									
									selectTextView(null);
									
								} else {		
									// Popula a descrição.
									mudaFocusCliente();									
									// On success the field becomes e.g. "15 - Maria", the form
									// that the row click handler splits on " - ".
									edClienteEx.setText(cod + " - " + cliente.getNome());   									
								}
							}
							finalizaDialogo(false, "");
						}
					});
		} catch (Exception e) {
			finalizaDialogo(true, e.toString());
		}
	}	
	
}
