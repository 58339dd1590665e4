/*
 * Lists the products that match the text typed in ConsultaPrecoActivity's item field, and hands
 * the tapped one back to that screen. onCreate starts pesquisarProdutos. Its AsyncTask loads the
 * products off the main thread and turns each one into a name/code row in dataList.
 * finalizaDialogo then posts the outcome to the Handler, so AtualizarTela or an error toast runs
 * on the main thread. listaProdutos and dataList are filled in the same order, so the click
 * listener can map a list position straight back to its Produto. The listener then fills
 * ConsultaPrecoActivity's static fields, starts its lookups and finishes with RESULT_OK.
 */
package br.com.valridex.azcomanda.activities;

import android.app.Activity;
import android.content.Intent;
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

public class ListaConsultaPrecoProdutoActivity extends BaseActivity {

    private ListView listItens;
    /**
     * Result of the last search, in the same order as the dataList rows.
     */
    private List<Produto> listaProdutos;
    private TextView nome;
    private TextView codigo;
    /**
     * Created with the activity on the main thread, so the Runnables posted to it run there.
     */
    private Handler handler = new Handler();
    private CarregaDadosProdutos carregaDadosProduto;
    /**
     * One map per row, with the keys "nome" and "id" that AtualizarTela binds.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * Binds dataList to Android's two-line item, with "nome" filling text1 and "id" filling text2,
     * so product 15 named Cola shows Cola above 15.
     */
    private void AtualizarTela() {
        String[] from = {"nome", "id"};
        SimpleAdapter adapter = new SimpleAdapter(ListaConsultaPrecoProdutoActivity.this, dataList,
                android.R.layout.two_line_list_item, from,
                new int[]{android.R.id.text1, android.R.id.text2});
        listItens.setAdapter(adapter);
        if (listItens == null) {
            Toast.makeText(ListaConsultaPrecoProdutoActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called from the background task. With ERRO true it only toasts MSG and leaves the list as it
     * was; with false it rebuilds the adapter.
     */
    private void finalizaDialogo(final boolean ERRO, final String MSG) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ERRO) {
                    Toast.makeText(ListaConsultaPrecoProdutoActivity.this, MSG, Toast.LENGTH_LONG).show();
                } else {
                    AtualizarTela();
                }
            }
        });
    }

    private void pesquisarProdutos() {
        if (carregaDadosProduto == null){
            carregaDadosProduto = new CarregaDadosProdutos(BaseActivity.currentActivity);
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... parms) {
                try {
                    // Emptied first so that a repeated search does not add to the rows of the
                    // previous one.
                    dataList.clear();
                    listaProdutos = carregaDadosProduto.getListaProdutosDados(ConsultaPrecoActivity.edItemCP.getText().toString(), "Nao");
                    // Only a null result counts as an error; an empty list still reaches
                    // AtualizarTela and shows no rows.
                    if (listaProdutos != null) {
                        if (listaProdutos.size() > 0) {
                            for (int i = 0; i < listaProdutos.size(); i++) {
                                HashMap<String, String> linha = new HashMap<String, String>();
                                linha.put("nome", listaProdutos.get(i).getNome().toString());
                                linha.put("id", String.valueOf(listaProdutos.get(i).getCodigo()));
                                dataList.add(linha);
                            }
                        }
                        finalizaDialogo(false, "");
                    } else {
                        finalizaDialogo(true, "Nenhum preço localizado.");
                    }
                } catch (Exception ex) {
                    // Any failure while loading or building rows is shown as the exception's
                    // toString text.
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
                // Code and name are read back from the tapped row's text views and joined as code
                // - name, so 15 and Cola give "15 - Cola" in both ConsultaPrecoActivity fields.
                codigo = (TextView) view.findViewById(android.R.id.text2);
                nome = (TextView) view.findViewById(android.R.id.text1);

                String aux = codigo.getText().toString() + " - " + nome.getText().toString();

                if (aux.length() > 0) {
                    ConsultaPrecoActivity.edItemCP.setText(aux);
                    ConsultaPrecoActivity.txItem.setText(aux);

                    // The row position is valid in listaProdutos because each row was added in
                    // list order.
                    ConsultaPrecoActivity.produto = listaProdutos.get(position);

                    ConsultaPrecoActivity.pesquisarValorProduto();

                    ConsultaPrecoActivity.pesquisarEstoqueProduto();

                    ConsultaPrecoActivity.pesquisarValorRevendaProduto();

                    //Informa que é pra setar o foco no item
                    Intent returnIntent = new Intent();
                    // True here, while the service list returns false under the same key.
                    returnIntent.putExtra("setarFocus",true);
                    setResult(Activity.RESULT_OK, returnIntent);

                    finish();
                }
            }
        });
    }
}
