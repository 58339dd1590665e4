/*
 * Picks a product for VendaProfissionalActivity and fills that screen's price fields from it.
 * pesquisarProdutos reads the item text and the sale type on the main thread and shows a
 * non-cancelable progress dialog. It then loads the products in an AsyncTask that builds name/code
 * rows in dataList. finalizaDialogo posts the result to the Handler, so the list or an error toast
 * is handled on the main thread. A tap writes "code - name" into the item field and stores the
 * Produto. It sets the unit and total values from the product's professional price, or zero when
 * tipoVendas is 3, and finishes without setting a result.
 */
package br.com.valridex.azcomanda.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProdutos;
import br.com.valridex.azcomanda.pojo.Produto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaItensProdutosProfissActivity extends BaseActivity {

    private ListView listItens;
    /**
     * Matches dataList row for row, so a list position picks its Produto.
     */
    private List<Produto> listaProdutos;
    private TextView nome;
    private TextView codigo;
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private CarregaDadosProdutos carregaDadosProduto;
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private VendaProfissionalActivity actvVP = new VendaProfissionalActivity();

    private void AtualizarTela() {
        String[] from = {"nome", "id"};
        SimpleAdapter adapter = new SimpleAdapter(ListaItensProdutosProfissActivity.this, dataList,
                android.R.layout.two_line_list_item, from,
                new int[]{android.R.id.text1, android.R.id.text2});
        listItens.setAdapter(adapter);
        if (listItens == null) {
            Toast.makeText(ListaItensProdutosProfissActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * With ERRO true it toasts MSG, and with false it rebuilds the list. Either way the progress
     * dialog is dismissed here, on the main thread.
     */
    private void finalizaDialogo(final boolean ERRO, final String MSG) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ERRO) {
                    Toast.makeText(ListaItensProdutosProfissActivity.this, MSG, Toast.LENGTH_LONG).show();
                } else {
                    AtualizarTela();
                }
                dialog.dismiss();
            }
        });
    }

    private void pesquisarProdutos() {
        dialog = ProgressDialog.show(ListaItensProdutosProfissActivity.this, "Aguarde...", "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher );
        // Replaces the cancelable flag given to show, so back does not close the dialog during the
        // search.
        dialog.setCancelable(false);
        // Both values are captured before the task starts. The background thread therefore works
        // on copies, not on the view or on a tipoVendas changed later.
        final String textoItem = VendaProfissionalActivity.edtItem.getText().toString();
        // Sale type 3 sends "Sim" as the second search argument; any other type sends "Nao".
        final String tipo = VendaProfissionalActivity.tipoVendas == 3 ? "Sim" : "Nao";
        if (carregaDadosProduto == null){
            // Built from BaseActivity.currentActivity on the first search and reused afterwards.
            carregaDadosProduto = new CarregaDadosProdutos(BaseActivity.currentActivity);
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... parms) {
                try {
                    dataList.clear();
                    listaProdutos = carregaDadosProduto.getListaProdutosDados(textoItem, tipo);
                    // Only null is an error. An empty list refreshes to no rows and keeps the
                    // screen open, unlike the client-sale list, which closes.
                    if (listaProdutos != null) {
                        if (listaProdutos.size() > 0) {
                            for (int i = 0; i < listaProdutos.size(); i++) {
                                HashMap<String, String> linha = new HashMap<String, String>();
                                linha.put("nome", listaProdutos.get(i).getNome().toString());
                                linha.put("id", String.valueOf(listaProdutos.get(i).getCodigo()));
                                dataList.add(linha);
                            }
                        }                        
                        dialog.dismiss();
                        finalizaDialogo(false, "");
                    } else {
                        dialog.dismiss();
                        finalizaDialogo(true, "Nenhum produto localizado.");
                    }
                } catch (Exception ex) {
                    dialog.dismiss();
                    // Exceptions surface as a toast of their toString text.
                    finalizaDialogo(true, ex.toString());
                }
                return null;
            }
        };
        task.execute();
    }

    @Override
    protected void initScreen() {
        listItens = (ListView) findViewById(R.id.lista);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lista_generica);
        super.onCreate(savedInstanceState);

        pesquisarProdutos();

        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                codigo = (TextView) view.findViewById(android.R.id.text2);
                nome = (TextView) view.findViewById(android.R.id.text1);

                // Joins the tapped row's code and name, so 42 and Luva give "42 - Luva" for the
                // item field.
                String aux = codigo.getText().toString() + " - " + nome.getText().toString();

                if (aux.length() > 0) {
                    VendaProfissionalActivity.edtItem.setText(aux);

                    // The row position indexes listaProdutos because the rows were built in the
                    // same order.
                    VendaProfissionalActivity.produto = listaProdutos.get(position);
                    //preenche dados profissionais
                    VendaProfissionalActivity.edtQuantidade.setFocusableInTouchMode(true);
                    VendaProfissionalActivity.edtQuantidade.requestFocus();
                    // Unit and total both start at the professional price. String.format uses the
                    // default locale, so a price of 12.5 shows as R$ 12.50, or R$ 12,50 where the
                    // locale uses a comma.
                    VendaProfissionalActivity.vlUnitario = VendaProfissionalActivity.produto.getPrecoProfissional();
                    VendaProfissionalActivity.tvValorUnitario.setText(String.format("R$ %.2f", VendaProfissionalActivity.vlUnitario));
                    VendaProfissionalActivity.vlValorTotal = VendaProfissionalActivity.produto.getPrecoProfissional();
                    // The stock label is made visible once a product is chosen.
                    VendaProfissionalActivity.tvTotalEstoqueProduto.setVisibility(View.VISIBLE);
                    // Sale type 3 overrides both values with zero after the price was set, so the
                    // label shows a zero amount in that case.
                    if (VendaProfissionalActivity.tipoVendas == 3) {
                        VendaProfissionalActivity.vlUnitario = 0;
                        VendaProfissionalActivity.tvValorUnitario.setText(String.format("R$ %.2f", VendaProfissionalActivity.vlUnitario));
                        VendaProfissionalActivity.vlValorTotal = 0;
                    }
                    // After a pick, the item field loses focus and can no longer take it by touch.
                    VendaProfissionalActivity.edtItem.clearFocus();
                    VendaProfissionalActivity.edtItem.setFocusableInTouchMode(false);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A search still running ends after the window is gone, so the dialog is closed here.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
}
